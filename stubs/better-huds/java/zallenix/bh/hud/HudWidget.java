// Stand-in for the HUD mod's widget type.
package zallenix.bh.hud;

import zallenix.bh.config.BetterHudsConfig;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public interface HudWidget {

    String id();

    class_2561 displayName();

    int getWidth(class_310 client);

    int getHeight(class_310 client);

    int getWidth(class_310 client, BetterHudsConfig config, BetterHudsConfig.WidgetConfig widgetConfig);

    int getHeight(class_310 client, BetterHudsConfig config, BetterHudsConfig.WidgetConfig widgetConfig);

    boolean shouldRender(class_310 client);

    boolean shouldRender(class_310 client, BetterHudsConfig config);

    boolean shouldRender(class_310 client, BetterHudsConfig config, HudRenderContext context);

    void render(class_332 context, class_310 client, HudRenderContext renderContext, BetterHudsConfig.WidgetConfig widgetConfig, int x, int y);
}
