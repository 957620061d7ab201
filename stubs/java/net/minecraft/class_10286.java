// Stand-in for Minecraft's RecipeManager interface.
package net.minecraft;

public interface class_10286 {
}
