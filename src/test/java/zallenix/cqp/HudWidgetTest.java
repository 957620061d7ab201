/*
 * Checks that the mod gives the HUD mod exactly one widget, cqp_overlay_control, which draws
 * nothing on the HUD even when enabled. Its enabled flag switches the hint and panel: disabled,
 * only the item name is drawn; enabled again, the hint and panel header return.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import zallenix.bh.client.BetterHudsClient;
import zallenix.bh.hud.HudWidget;
class HudWidgetTest {

    @Test
    void theHudModGetsOneWidgetThatNeverRendersAndSwitchesTheHintAndPanel() {
        Game game = new Game("hud", 480);
        game.torches();
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        BetterHudsClient.HudSystem hud = BetterHudsClient.hudSystem();

        assertEquals(List.of("cqp_overlay_control"), hud.widgets.stream().map(HudWidget::id).toList());
        // render returns the widgets it drew, so an empty list means shouldRender refused.
        assertEquals(List.of(), hud.render(game.frame(0), game.client));

        hud.config().getOrCreateWidgetConfig("cqp_overlay_control").enabled = false;
        game.client.method_1521();
        assertEquals(List.of("Torch"), game.hover(0));

        hud.config().getOrCreateWidgetConfig("cqp_overlay_control").enabled = true;
        game.client.method_1521();
        assertEquals(List.of("Torch", "", "Hold Left Alt to view the recipe", "Torch", "Crafting"), game.hover(0).subList(0, 5));
    }
}
