/*
 * Registers one placeholder widget with the BetterHuds widget registrar, so that a widget with the
 * ID held in BetterHudsCompatGate.WIDGET_ID exists there. Its display name comes from a
 * translation key. The widget reports a 1 by 1 size, and every shouldRender overload answers
 * false, so render is never expected to draw anything.
 */
package zallenix.cqp.integration.bh;

import zallenix.cqp.client.BetterHudsCompatGate;

import zallenix.bh.api.BetterHudsApi;
import zallenix.bh.config.BetterHudsConfig;
import zallenix.bh.hud.HudRenderContext;
import zallenix.bh.hud.HudWidget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class CqpBetterHudsEntrypoint implements BetterHudsApi.WidgetEntrypoint {
  @Override
  public void register(BetterHudsApi.WidgetRegistrar registrar) {
    registrar.register(new OverlayControlWidget());
  }

  private static final class OverlayControlWidget implements HudWidget {
    @Override
    public String id() {
      // Returns the constant held by the compat gate class, so both places use one ID string.
      return BetterHudsCompatGate.WIDGET_ID;
    }

    @Override
    public class_2561 displayName() {
      return class_2561.method_43471("widget.crafting-quick-peek.overlay_control");
    }

    @Override
    public int getWidth(class_310 client) {
      // Every size overload, plain or config-aware, returns a minimal 1; the client and config
      // arguments are ignored.
      return 1;
    }

    @Override
    public int getHeight(class_310 client) {
      return 1;
    }

    @Override
    public int getWidth(class_310 client, BetterHudsConfig config, BetterHudsConfig.WidgetConfig widgetConfig) {
      return 1;
    }

    @Override
    public int getHeight(class_310 client, BetterHudsConfig config, BetterHudsConfig.WidgetConfig widgetConfig) {
      return 1;
    }

    @Override
    public boolean shouldRender(class_310 client) {
      // All three shouldRender overloads return false whatever client, config or context they
      // receive.
      return false;
    }

    @Override
    public boolean shouldRender(class_310 client, BetterHudsConfig config) {
      return false;
    }

    @Override
    public boolean shouldRender(class_310 client, BetterHudsConfig config, HudRenderContext context) {
      return false;
    }

    @Override
    public void render(
        class_332 context,
        class_310 client,
        HudRenderContext renderContext,
        BetterHudsConfig.WidgetConfig widgetConfig,
        int x,
        int y) {
      // Intentionally empty: shouldRender always returns false, so nothing is drawn.
    }
  }
}
