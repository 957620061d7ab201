/*
 * Bundles a recipe display: the tree root, an optional grid or furnace layout, the selected recipe
 * with its index among the candidates, and a fallback message for when no tree exists.
 */
package zallenix.cqp.client.model;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3956;
import net.minecraft.class_8786;

public record RecipeTreeView(
        RecipeTreeNode root,
        RecipeGridLayout gridLayout,
        RecipeFurnaceLayout furnaceLayout,
        class_8786<?> selectedRecipe,
        class_3956<?> recipeType,
        List<class_8786<?>> candidates,
        int selectedIndex,
        class_2561 fallbackMessage
) {
    /**
     * Builds a view holding only the message, with no candidates and index 0, so hasTree reports
     * false.
     */
    public static RecipeTreeView noRecipe(class_2561 message) {
        return new RecipeTreeView(null, null, null, null, null, List.of(), 0, message);
    }

    /**
     * Needs both a root and a selected recipe; if either is null, as in noRecipe, the view has no
     * tree.
     */
    public boolean hasTree() {
        return root != null && selectedRecipe != null;
    }
}
