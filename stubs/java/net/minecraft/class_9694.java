// Stand-in for Minecraft's CraftingRecipeInput.
package net.minecraft;

public final class class_9694 {

    public static final class_9694 field_51631 = new class_9694();

    private class_9694() {
    }
}
