// Stand-in for Minecraft's IntegratedServer: holds the recipe manager, which a reload replaces.
package net.minecraft;

public class class_1132 {

    private class_1863 recipeManager;

    public class_1132(class_1863 recipeManager) {
        this.recipeManager = recipeManager;
    }

    public class_1863 method_3772() {
        return recipeManager;
    }

    public void setRecipeManager(class_1863 recipeManager) {
        this.recipeManager = recipeManager;
    }
}
