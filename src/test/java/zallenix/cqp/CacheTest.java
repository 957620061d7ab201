/*
 * Checks that the recipe count in the panel header follows three kinds of change: a recipe added
 * and then a reload (method_1521), a recipe added and then a world join (method_1481), and the
 * server's recipe manager replaced. Text 4 of a hover is the header, which gains "(1/n, R)" once n
 * > 1.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1863;
import net.minecraft.class_638;
import net.minecraft.class_8786;

class CacheTest {

    @Test
    void aReloadAWorldJoinAndANewRecipeManagerEachShowTheChangedRecipes() {
        Game game = new Game("cache", 480);
        game.torches();
        game.press(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals("Crafting", game.hover(0).get(4));

        game.recipe("torch_from_charcoal", Game.column(Game.stack(game.torch, 4), game.charcoal, game.stick));
        game.client.method_1521();
        assertEquals("Crafting  (1/2, R)", game.hover(0).get(4));

        game.recipe("torch_upside_down", Game.column(Game.stack(game.torch, 4), game.stick, game.coal));
        game.client.method_1481(new class_638());
        assertEquals("Crafting  (1/3, R)", game.hover(0).get(4));

        // Copies the current recipes, drops one and installs them as a new manager. No reload or
        // join follows, so the drop from 3 to 2 comes from the replacement alone.
        List<class_8786<?>> recipes = new ArrayList<>(game.server.method_3772().method_8126());
        recipes.removeFirst();
        game.server.setRecipeManager(new class_1863(recipes));
        assertEquals("Crafting  (1/2, R)", game.hover(0).get(4));
    }
}
