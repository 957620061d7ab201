// Stand-in for Minecraft's Recipe.
package net.minecraft;

public interface class_1860<T> {

    class_3956<?> method_17716();

    /** The ingredients in slot order, empties left out. */
    class_9887 getIngredientPlacement();
}
