/*
 * Creates and registers the mod's two key bindings, peek (default Left Alt) and recipe cycling
 * (default R), under one category built from the mod id and "keys". register must run before
 * anything reads peekTree or cycleRecipe, which stay null until then.
 */
package zallenix.cqp.client;

import zallenix.cqp.CraftingQuickPeekClient;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class CqpKeybinds {

    public static class_304 peekTree;
    public static class_304 cycleRecipe;

    private CqpKeybinds() {
    }

    public static void register() {
        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655(CraftingQuickPeekClient.MOD_ID, "keys"));

        peekTree = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.crafting-quick-peek.peek_tree",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_LEFT_ALT,
            category
        ));

        cycleRecipe = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.crafting-quick-peek.cycle_recipe",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_R,
            category
        ));
    }
}
