// Stand-in for Minecraft's ShapelessRecipe.
package net.minecraft;

import java.util.List;

public final class class_1867 implements class_3955 {

    private final List<class_1856> ingredients;
    private final class_1799 result;

    public class_1867(List<class_1856> ingredients, class_1799 result) {
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    @Override
    public class_9887 getIngredientPlacement() {
        return new class_9887(ingredients);
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 registries) {
        return result.method_7972();
    }
}
