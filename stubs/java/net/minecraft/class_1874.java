// Stand-in for Minecraft's AbstractCookingRecipe: smelting, blasting or smoking one ingredient.
package net.minecraft;

import java.util.List;

public final class class_1874 implements class_1860<class_1799> {

    private final class_3956<?> type;
    private final class_1856 ingredient;
    private final class_1799 result;

    public class_1874(class_3956<?> type, class_1856 ingredient, class_1799 result) {
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public class_3956<?> method_17716() {
        return type;
    }

    @Override
    public class_9887 getIngredientPlacement() {
        return new class_9887(List.of(ingredient));
    }

    public class_1799 getResult(class_7225.class_7874 registries) {
        return result.method_7972();
    }
}
