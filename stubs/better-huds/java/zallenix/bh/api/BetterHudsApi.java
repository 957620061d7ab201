// Stand-in for the HUD mod's API: mods hand it widgets through their "better-huds" entrypoint.
package zallenix.bh.api;

import zallenix.bh.hud.HudWidget;

public final class BetterHudsApi {

    private BetterHudsApi() {
    }

    public interface WidgetEntrypoint {
        void register(WidgetRegistrar registrar);
    }

    public interface WidgetRegistrar {
        void register(HudWidget widget);
    }
}
