// Stand-in for Minecraft's IngredientPlacement.
package net.minecraft;

import java.util.List;

public final class class_9887 {

    private final List<class_1856> ingredients;

    public class_9887(List<class_1856> ingredients) {
        this.ingredients = List.copyOf(ingredients);
    }

    public boolean hasNoPlacement() {
        return ingredients.isEmpty();
    }

    public List<class_1856> getIngredients() {
        return ingredients;
    }
}
