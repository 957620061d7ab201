// Stand-in for the HUD mod's per-frame render context.
package zallenix.bh.hud;

public final class HudRenderContext {
}
