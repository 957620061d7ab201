// Stand-in for Minecraft's RecipeType.
package net.minecraft;

public final class class_3956<T extends class_1860<?>> {

    /**
     * Unlike Minecraft, these types go into no registry.
     */
    public static final class_3956<class_3955> field_17545 = new class_3956<>("crafting");
    public static final class_3956<class_1874> field_17546 = new class_3956<>("smelting");
    public static final class_3956<class_1874> field_17547 = new class_3956<>("blasting");
    public static final class_3956<class_1874> field_17548 = new class_3956<>("smoking");

    private final String id;

    private class_3956(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
