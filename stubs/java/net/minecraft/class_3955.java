// Stand-in for Minecraft's CraftingRecipe.
package net.minecraft;

public interface class_3955 extends class_1860<class_9694> {

    class_1799 method_8116(class_9694 input, class_7225.class_7874 registries);

    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }
}
