/*
 * Checks the ingredient tree RecipeTreeBuilder builds, which describe prints as "path
 * xCount(children)". A tag or choice node prints its label instead, and a node repeating an item
 * above it gets " loop". Covers grouping, depth limits, a two-recipe loop, and when a cooking
 * recipe is followed for a child.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zallenix.cqp.client.ConfigManager;
import zallenix.cqp.client.CqpConfig;
import zallenix.cqp.client.RecipeSelectionStore;
import zallenix.cqp.client.RecipeTreeBuilder;
import zallenix.cqp.client.model.RecipeTreeNode;

import net.minecraft.class_1792;
import net.minecraft.class_1856;
import net.minecraft.class_1867;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_3956;
import net.minecraft.class_7923;

class TreeTest {

    private static Game game;
    private static class_1792 chest, ingot;

    @BeforeAll
    static void start() {
        game = new Game("tree", 480);
        class_1792 oakPlanks = Game.item("oak_planks"), birchPlanks = Game.item("birch_planks"), stick = Game.item("stick");
        class_1792 coal = Game.item("coal"), coalOre = Game.item("coal_ore"), oakLog = Game.item("oak_log"), birchLog = Game.item("birch_log");
        class_1792 nugget = Game.item("iron_nugget");
        chest = Game.item("chest");
        ingot = Game.item("iron_ingot");
        class_7923.field_41178.tag(Game.id("planks"), List.of(oakPlanks, birchPlanks));
        class_1856 planks = class_1856.ofTag(Game.id("planks"));
        // Shapeless, with stick twice, so the two group into "stick x2". The last cell accepts
        // either log and prints as "Any of 2" without children.
        game.recipe("chest", new class_1867(List.of(class_1856.ofItems(stick), class_1856.ofItems(coal), planks,
            class_1856.ofItems(stick), class_1856.ofItems(oakLog, birchLog)), Game.stack(chest, 1)));
        // Four sticks from two planks cells: 2 sticks need one craft, so the child is
        // "#minecraft:planks x2".
        game.recipe("stick", new class_1869(1, List.of(Optional.of(planks), Optional.of(planks)), Game.stack(stick, 4)));
        game.recipe("coal", new class_1874(class_3956.field_17546, class_1856.ofItems(coalOre), Game.stack(coal, 1)));
        // Ingot from a nugget and nugget from an ingot form a loop. ingot x1 needs nugget x1, and
        // one craft of 9 nuggets takes one ingot, so ingot x1 is marked loop.
        game.recipe("iron_ingot", new class_1867(List.of(class_1856.ofItems(nugget)), Game.stack(ingot, 1)));
        game.recipe("iron_nugget", new class_1867(List.of(class_1856.ofItems(ingot)), Game.stack(nugget, 9)));
    }

    @Test
    void theTreeGroupsIngredientsShowsChoicesUnexpandedAndStopsAtLoopsAndDepth() {
        assertEquals("chest x1(stick x2(#minecraft:planks x2), coal x1, #minecraft:planks x1, Any of 2 x1)", tree(chest, 3));
        // maxDepth counts the root: at 3 the stick's planks show, at 2 the tree stops at stick.
        assertEquals("chest x1(stick x2, coal x1, #minecraft:planks x1, Any of 2 x1)", tree(chest, 2));
        assertEquals("iron_ingot x1(iron_nugget x1(iron_ingot x1 loop))", tree(ingot, 3));
    }

    @Test
    void childLookupsFollowShowSmeltingLikeRecipes() {
        // Set on the global ConfigManager, not on the fresh CqpConfig that tree passes, yet coal
        // now expands to coal_ore x1 through its smelting recipe. It is reset afterwards because
        // the first test expects coal without children.
        ConfigManager.get().showSmeltingLikeRecipes = true;
        assertEquals("chest x1(stick x2(#minecraft:planks x2), coal x1(coal_ore x1), #minecraft:planks x1, Any of 2 x1)", tree(chest, 3));
        ConfigManager.get().showSmeltingLikeRecipes = false;
    }

    private static String tree(class_1792 item, int maxDepth) {
        CqpConfig config = new CqpConfig();
        config.maxDepth = maxDepth;
        return describe(new RecipeTreeBuilder().buildTreeView(game.client, Game.stack(item, 1), config, new RecipeSelectionStore()).root());
    }

    /**
     * Recurses over children in order and joins them with ", ".
     */
    private static String describe(RecipeTreeNode node) {
        String children = node.children().stream().map(TreeTest::describe).collect(Collectors.joining(", "));
        return (node.itemId() != null ? node.itemId().path() : node.label().getString()) + " x" + node.requiredCount()
            + (node.isCircular() ? " loop" : "") + (children.isEmpty() ? "" : "(" + children + ")");
    }
}
