/*
 * Checks the order of the candidate recipes buildTreeView gives for an iron ingot: shaped
 * crafting, then shapeless, then cooking. A blasting recipe that repeats a smelting recipe's input
 * and output is left out.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import zallenix.cqp.client.CqpConfig;
import zallenix.cqp.client.RecipeSelectionStore;
import zallenix.cqp.client.RecipeTreeBuilder;

import net.minecraft.class_1792;
import net.minecraft.class_1856;
import net.minecraft.class_1867;
import net.minecraft.class_1874;
import net.minecraft.class_3956;

class CandidatesTest {

    @Test
    void craftingComesBeforeCookingShapedBeforeShapelessAndABlastingTwinOfASmeltingRecipeIsMerged() {
        Game game = new Game("candidates", 480);
        class_1792 ingot = Game.item("iron_ingot"), nugget = Game.item("iron_nugget"), block = Game.item("iron_block");
        class_1792 rawIron = Game.item("raw_iron"), ore = Game.item("iron_ore");
        // Names run a to d in registration order, which the expected list reverses for the
        // crafting recipes. a_blasting repeats a_smelting's raw iron input and ingot output and is
        // dropped. b_blasting_ore stays because its input differs.
        game.recipe("a_smelting", new class_1874(class_3956.field_17546, class_1856.ofItems(rawIron), Game.stack(ingot, 1)));
        game.recipe("a_blasting", new class_1874(class_3956.field_17547, class_1856.ofItems(rawIron), Game.stack(ingot, 1)));
        game.recipe("b_blasting_ore", new class_1874(class_3956.field_17547, class_1856.ofItems(ore), Game.stack(ingot, 1)));
        game.recipe("c_shapeless", new class_1867(List.of(class_1856.ofItems(block)), Game.stack(ingot, 9)));
        game.recipe("d_shaped", Game.column(Game.stack(ingot, 1), nugget, nugget));

        // A fresh CqpConfig has showSmeltingLikeRecipes false (ConfigTest's DEFAULTS), yet the
        // cooking recipes still appear in this top-level list.
        List<String> candidates = new RecipeTreeBuilder().buildTreeView(game.client, Game.stack(ingot, 1), new CqpConfig(), new RecipeSelectionStore())
            .candidates().stream().map(entry -> entry.comp_1932().path()).toList();

        assertEquals(List.of("d_shaped", "c_shapeless", "a_smelting", "b_blasting_ore"), candidates);
    }
}
