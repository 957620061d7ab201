/*
 * Keeps one chosen recipe id per item id in memory; getSelected returns null for items with no
 * choice, setSelected replaces any earlier choice, and clear forgets them all.
 */
package zallenix.cqp.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class RecipeSelectionStore {
    private final Map<class_2960, class_2960> selectedRecipeByItem = new HashMap<>();

    public class_2960 getSelected(class_2960 itemId) {
        return selectedRecipeByItem.get(itemId);
    }

    public void setSelected(class_2960 itemId, class_2960 recipeId) {
        selectedRecipeByItem.put(itemId, recipeId);
    }

    public void clear() {
        selectedRecipeByItem.clear();
    }
}
