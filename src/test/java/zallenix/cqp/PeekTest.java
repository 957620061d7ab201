/*
 * Checks the peek panel on an 800-wide screen with Left Alt held throughout: a shaped grid with
 * output count and have/need, the side of the tooltip the panel takes, the furnace layout, and the
 * no-recipe message. Both tests share one static Game. Texts 0 to 2 are the tooltip, which panel
 * skips.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import zallenix.cqp.client.ConfigManager;

import net.minecraft.class_1792;
import net.minecraft.class_1856;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_332;
import net.minecraft.class_3956;

class PeekTest {

    private static Game game;

    @BeforeAll
    static void start() {
        game = new Game("peek", 800);
        class_1792 ingot = Game.item("iron_ingot"), rawIron = Game.item("raw_iron"), shears = Game.item("shears");
        // Pattern 2 wide with empty first and last cells: ingots at upper right and lower left.
        // Slot 1 holds one ingot against two needed, giving "Iron Ingot  1/2".
        game.recipe("shears", new class_1869(2, List.of(Optional.empty(), Game.cell(ingot), Game.cell(ingot), Optional.empty()), Game.stack(shears, 1)));
        game.recipe("iron_ingot", new class_1874(class_3956.field_17546, class_1856.ofItems(rawIron), Game.stack(ingot, 1)));
        game.give(0, shears, 1);
        game.give(1, ingot, 1);
        game.give(2, rawIron, 5);
        // Slot 8 is the far-right slot of the first row, where the panel moves to the tooltip's
        // left.
        game.give(8, shears, 1);
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
    }

    @Test
    void aCraftingRecipeShowsItsGridOutputAndHaveNeedBesideTheTooltip() {
        class_332 frame = game.frame(0);
        assertEquals(List.of("Shears", "Crafting", ">", "x1", "Iron Ingot  1/2"), panel(frame));
        class_332.DrawnText hint = frame.texts.get(2), header = frame.texts.get(3);
        assertTrue(header.x() > hint.x() + game.client.field_1772.method_1727(hint.text()), "right of the tooltip");
        // The screen drew four stacks; then come the grid's cells 1 and 3 of the 2-wide pattern.
        class_332.DrawnItem top = frame.items.get(4), bottom = frame.items.get(5);
        // The upper-right ingot is drawn at header.x + 19 and the lower-left one at header.x + 1,
        // one 18-pixel row lower.
        assertEquals(List.of(header.x() + 19, header.x() + 1, top.y() + 18), List.of(top.x(), bottom.x(), bottom.y()));

        class_332 leftFrame = game.frame(8);
        assertTrue(leftFrame.texts.get(3).x() + 172 < leftFrame.texts.get(2).x(), "left of the tooltip");

        // The config is global and the Game is shared by both tests, so the flag is restored; the
        // cooking test expects the have/need line.
        ConfigManager.get().showHaveNeed = false;
        assertEquals(List.of("Shears", "Crafting", ">", "x1"), panel(game.frame(0)));
        ConfigManager.get().showHaveNeed = true;
    }

    @Test
    void aCookingRecipeShowsTheFurnaceLayoutAndAnItemWithoutRecipeTheMessage() {
        // The furnace layout draws no ">". Raw iron reads 5 held against 1 needed.
        assertEquals(List.of("Iron Ingot", "Smelting", "x1", "Raw Iron  5/1"), panel(game.frame(1)));
        // With no recipe, the tooltip has only the name, with no blank line or hint, and then the
        // message.
        assertEquals(List.of("Raw Iron", "No recipe found"), game.hover(2));
    }

    private static List<String> panel(class_332 frame) {
        return frame.texts.stream().skip(3).map(class_332.DrawnText::text).toList();
    }
}
