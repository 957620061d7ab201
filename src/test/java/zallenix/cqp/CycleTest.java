/*
 * Checks R's cycling through the header's "(i/n, R)" suffix. It covers one step per press however
 * long R is held, wrapping after the last recipe, a separate choice per item, and no step while
 * the peek key is up or after the peeked screen was replaced.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_465;

class CycleTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh Game with its own recipes and
     * key states.
     */
    private final Game game = new Game("cycle", 480);

    @Test
    void rMovesToTheNextRecipeOncePerPressPerItemAndOnlyWhilePeekingTheOpenScreen() {
        game.torches();
        game.recipe("torch_from_charcoal", Game.column(Game.stack(game.torch, 4), game.charcoal, game.stick));
        // Sticks also get two recipes, so slot 1 has its own counter to compare with the torch's.
        game.recipe("stick", Game.column(Game.stack(game.stick, 4), game.coal, game.coal));
        game.recipe("stick_from_charcoal", Game.column(Game.stack(game.stick, 4), game.charcoal, game.charcoal));
        game.give(1, game.stick, 1);
        game.press(GLFW.GLFW_KEY_LEFT_ALT);

        assertEquals("(1/2, R)", recipeShown(0));
        game.press(GLFW.GLFW_KEY_R);
        game.client.tick();
        game.client.tick();
        game.release(GLFW.GLFW_KEY_R);
        assertEquals("(2/2, R)", recipeShown(0), "holding R over two ticks cycles once");
        pressR();
        assertEquals("(1/2, R)", recipeShown(0), "wraps round");
        // The last frame hovered slot 0, so this press moves the torch to 2/2 and leaves the stick
        // at 1/2; the next two checks show both.
        pressR();
        assertEquals("(1/2, R)", recipeShown(1), "each item keeps its own choice");
        assertEquals("(2/2, R)", recipeShown(0));

        game.release(GLFW.GLFW_KEY_LEFT_ALT);
        // Renders slot 0 with Left Alt up, so the following press comes after a frame without a
        // peek.
        game.hover(0);
        pressR();
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals("(2/2, R)", recipeShown(0), "nothing cycles without the peek key");

        // Opens another screen without rendering it, presses R, then reopens the inventory screen.
        game.client.setScreen(new class_465<>(new class_1703(game.player.method_31548()), class_2561.method_43470("Chest")));
        pressR();
        game.client.setScreen(game.screen);
        assertEquals("(2/2, R)", recipeShown(0), "nothing cycles over a screen that is no longer open");
    }

    private void pressR() {
        game.press(GLFW.GLFW_KEY_R);
        game.client.tick();
        game.release(GLFW.GLFW_KEY_R);
    }

    /**
     * Text 4 is the header, and everything from its first '(' is the counter: "Crafting  (2/2, R)"
     * gives "(2/2, R)".
     */
    private String recipeShown(int slot) {
        List<String> texts = game.hover(slot);
        String line = texts.get(4);
        return line.substring(line.indexOf('('));
    }
}
