// Stand-in for the HUD mod's client entrypoint: collects every mod's widgets and draws the enabled
// ones that agree to render.
package zallenix.bh.client;

import java.util.ArrayList;
import java.util.List;

import zallenix.bh.api.BetterHudsApi;
import zallenix.bh.config.BetterHudsConfig;
import zallenix.bh.hud.HudRenderContext;
import zallenix.bh.hud.HudWidget;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class BetterHudsClient implements ClientModInitializer {

    private static HudSystem hudSystem;

    public static HudSystem hudSystem() {
        return hudSystem;
    }

    @Override
    public void onInitializeClient() {
        hudSystem = new HudSystem();
        for (BetterHudsApi.WidgetEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("better-huds", BetterHudsApi.WidgetEntrypoint.class)) {
            entrypoint.register(hudSystem.widgets::add);
        }
    }

    public static final class HudSystem {
        public final List<HudWidget> widgets = new ArrayList<>();
        private final BetterHudsConfig config = new BetterHudsConfig();

        public BetterHudsConfig config() {
            return config;
        }

        /** Draws the widgets down the left edge and returns those it drew. */
        public List<HudWidget> render(class_332 context, class_310 client) {
            List<HudWidget> drawn = new ArrayList<>();
            HudRenderContext renderContext = new HudRenderContext();
            int y = 4;
            for (HudWidget widget : widgets) {
                BetterHudsConfig.WidgetConfig widgetConfig = config.getOrCreateWidgetConfig(widget.id());
                if (widgetConfig.enabled && widget.shouldRender(client, config, renderContext)) {
                    widget.render(context, client, renderContext, widgetConfig, 4, y);
                    y += widget.getHeight(client, config, widgetConfig) + 2;
                    drawn.add(widget);
                }
            }
            return drawn;
        }
    }
}
