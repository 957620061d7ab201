// Stand-in for Minecraft's ShapedRecipe: a pattern of the given width, row by row, empty cells empty.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public final class class_1869 implements class_3955 {

    private final int width;
    private final List<Optional<class_1856>> ingredients;
    private final class_1799 result;

    public class_1869(int width, List<Optional<class_1856>> ingredients, class_1799 result) {
        this.width = width;
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    public int method_8150() {
        return width;
    }

    public List<Optional<class_1856>> method_61693() {
        return ingredients;
    }

    @Override
    public class_9887 getIngredientPlacement() {
        return new class_9887(ingredients.stream().flatMap(Optional::stream).toList());
    }

    @Override
    public class_1799 method_8116(class_9694 input, class_7225.class_7874 registries) {
        return result.method_7972();
    }
}
