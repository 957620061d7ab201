// Stand-in for Minecraft's ServerRecipeManager: the world's recipes.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_1863 implements class_10286 {

    private final List<class_8786<?>> recipes;

    public class_1863(List<class_8786<?>> recipes) {
        this.recipes = new ArrayList<>(recipes);
    }

    public Collection<class_8786<?>> method_8126() {
        return List.copyOf(recipes);
    }

    public void add(class_8786<?> recipe) {
        recipes.add(recipe);
    }
}
