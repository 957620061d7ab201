/*
 * Drives the recipe-tree overlay from two entry points that share static state: renderOverlay,
 * called with a hovered stack and its tooltip lines, and a tick handler registered by init.
 * Rendering records what is hovered on which screen and, while the peek key is held, builds a tree
 * view and draws it beside the computed tooltip position. The tick handler reads that recorded
 * hover to turn cycle-key presses into recipe-selection changes, so cycling needs a prior render
 * on the current screen. Both paths drop tree caches when the recipe manager instance changes.
 */
package zallenix.cqp.client;

import zallenix.cqp.client.model.RecipeTreeView;
import zallenix.cqp.client.render.OverlayRenderer;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_10286;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_8001;

import org.joml.Vector2ic;
import org.lwjgl.glfw.GLFW;

public final class OverlayController {

    private static final RecipeTreeBuilder TREE_BUILDER = new RecipeTreeBuilder();
    private static final RecipeSelectionStore RECIPE_SELECTIONS = new RecipeSelectionStore();
    private static final OverlayRenderer RENDERER = new OverlayRenderer();

    /**
     * Written by renderOverlay and read by the tick handler; reset to EMPTY when the overlay is
     * disabled, the stack is empty or no handled screen is open.
     */
    private static HoverState hoverState = HoverState.EMPTY;
    private static class_10286 lastRecipeManager;
    /**
     * Raw key state from the previous tick, used to find a rising edge.
     */
    private static boolean cycleKeyWasDown;

    private OverlayController() {
    }

    public static void init() {
        CqpKeybinds.register();
        ClientTickEvents.END_CLIENT_TICK.register(OverlayController::onEndClientTick);
    }

    public static void renderOverlay(class_465<?> screen, class_332 context, class_1799 hoveredStack, int mouseX, int mouseY, List<class_2561> tooltipLines) {
        class_310 client = class_310.method_1551();
        if (!BetterHudsCompatGate.isOverlayEnabled()) {
            clearHover();
            return;
        }
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null || hoveredStack.method_7960()) {
            clearHover();
            return;
        }

        // Recorded before the peek check so the tick handler still knows the hover on frames where
        // the peek key is not yet held.
        hoverState = new HoverState(hoveredStack.method_46651(1), screen);
        detectRecipeManagerSwap(client);

        if (!isPeekHeld(client)) {
            return;
        }

        CqpConfig config = ConfigManager.get();
        RecipeTreeView view = TREE_BUILDER.buildTreeView(client, hoveredStack, config, RECIPE_SELECTIONS);
        // The overlay is placed relative to where the tooltip itself will appear, computed from
        // the same lines and mouse position.
        TooltipMetrics tooltip = measureTooltip(client, tooltipLines, mouseX, mouseY, screen.field_22789, screen.field_22790);
        RENDERER.render(screen, context, view, tooltip.x, tooltip.y, tooltip.width, tooltip.height, config);
    }

    public static void clearHover() {
        hoverState = HoverState.EMPTY;
    }

    public static void invalidateCaches() {
        TREE_BUILDER.invalidateCaches();
        BetterHudsCompatGate.invalidate();
    }

    public static void appendRecipeHintLine(List<class_2561> tooltipLines, class_1799 hoveredStack) {
        class_310 client = class_310.method_1551();
        if (!BetterHudsCompatGate.isOverlayEnabled()) {
            return;
        }
        if (client.field_1724 == null || client.field_1687 == null || hoveredStack.method_7960()) {
            return;
        }

        detectRecipeManagerSwap(client);
        // The hint is a blank line followed by the view_recipe text, with the peek binding's
        // method_16007 value as its argument.
        if (!TREE_BUILDER.hasAnyRecipe(client, hoveredStack, ConfigManager.get())) {
            return;
        }

        tooltipLines.add(class_2561.method_43473());
        tooltipLines.add(
            class_2561.method_43469("text.crafting-quick-peek.hint.view_recipe", CqpKeybinds.peekTree.method_16007())
                .method_27692(class_124.field_1075)
        );
    }

    /**
     * Every early exit resets the cycle key, so neither a key held nor a press queued while the peek
     * was unavailable counts as a fresh press later.
     */
    private static void onEndClientTick(class_310 client) {
        // Runs first so caches are dropped even on ticks that exit early.
        detectRecipeManagerSwap(client);

        if (!BetterHudsCompatGate.isOverlayEnabled()) {
            clearHover();
            resetCycleKey();
            return;
        }

        if (!(client.field_1755 instanceof class_465<?> currentHandledScreen)) {
            clearHover();
            resetCycleKey();
            return;
        }

        if (!isPeekHeld(client)) {
            resetCycleKey();
            return;
        }

        // A hover recorded on another screen instance is stale, for example after switching
        // containers, so it cannot trigger cycling.
        if (hoverState.isEmpty() || hoverState.screen != currentHandledScreen) {
            resetCycleKey();
            return;
        }

        if (consumeCycleRecipePress(client)) {
            TREE_BUILDER.cycleRecipeSelection(client, hoverState.hoveredStack, ConfigManager.get(), RECIPE_SELECTIONS);
        }
    }

    private static void detectRecipeManagerSwap(class_310 client) {
        // Compared by reference, so changes to or from null also clear the caches.
        class_10286 manager = TREE_BUILDER.getRecipeManager(client);
        if (manager != lastRecipeManager) {
            lastRecipeManager = manager;
            TREE_BUILDER.invalidateCaches();
        }
    }

    private static TooltipMetrics measureTooltip(class_310 client, List<class_2561> tooltipLines, int mouseX, int mouseY, int screenWidth, int screenHeight) {
        int width = 0;
        for (class_2561 text : tooltipLines) {
            width = Math.max(width, client.field_1772.method_27525(text));
        }

        int height;
        // Example: three lines give 8 + 2 × 10 = 28; a single line is 8, with no spacing.
        if (tooltipLines.isEmpty()) {
            height = 0;
        } else if (tooltipLines.size() == 1) {
            height = 8;
        } else {
            height = 8 + (tooltipLines.size() - 1) * 10;
        }

        Vector2ic position = class_8001.field_41687.method_47944(screenWidth, screenHeight, mouseX, mouseY, width, height);
        return new TooltipMetrics(position.x(), position.y(), width, height);
    }

    private static boolean isPeekHeld(class_310 client) {
        // Three sources count as held: the binding's own state, the bound key polled directly when
        // its type is class_3675.class_307.field_1668, and Left Alt polled directly whatever the
        // binding is.
        if (CqpKeybinds.peekTree.method_1434()) {
            return true;
        }
        if (client.method_22683() == null) {
            return false;
        }

        class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(CqpKeybinds.peekTree);
        if (bound.method_1442() == class_3675.class_307.field_1668 && isKeyPressed(client, bound.method_1444())) {
            return true;
        }

        return isKeyPressed(client, GLFW.GLFW_KEY_LEFT_ALT);
    }

    /**
     * Drops the binding's queued presses as well as the raw key's last state.
     */
    private static void resetCycleKey() {
        cycleKeyWasDown = false;
        // Empty body: method_1436 is called until it returns false.
        while (CqpKeybinds.cycleRecipe.method_1436()) {
        }
    }

    private static boolean consumeCycleRecipePress(class_310 client) {
        // Combines the binding's reported press with a rising edge of the raw key. Example: key
        // down on ticks 1 and 2 gives true then false, and true again only after a tick with the
        // key up.
        boolean pressedByBinding = CqpKeybinds.cycleRecipe.method_1436();
        if (client.method_22683() == null) {
            return pressedByBinding;
        }

        boolean isDown = false;
        class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(CqpKeybinds.cycleRecipe);
        if (bound.method_1442() == class_3675.class_307.field_1668) {
            isDown = isKeyPressed(client, bound.method_1444());
        }

        boolean risingEdge = isDown && !cycleKeyWasDown;
        // Updated even when the binding reports a press, so holding the key does not fire on later
        // ticks.
        cycleKeyWasDown = isDown;
        return pressedByBinding || risingEdge;
    }

    private static boolean isKeyPressed(class_310 client, int keyCode) {
        if (client.method_22683() == null) {
            return false;
        }

        // Resolve whichever isKeyPressed overload this game version provides.
        try {
            // The first form takes the window object itself; the fallback passes the long from
            // method_4490. A thrown exception or a non-Boolean result falls through, and if both
            // fail the key counts as up.
            Method method = class_3675.class.getMethod("isKeyPressed", client.method_22683().getClass(), int.class);
            Object value = method.invoke(null, client.method_22683(), keyCode);
            if (value instanceof Boolean pressed) {
                return pressed;
            }
        } catch (Exception ignored) {
        }

        try {
            Method method = class_3675.class.getMethod("isKeyPressed", long.class, int.class);
            Object value = method.invoke(null, client.method_22683().method_4490(), keyCode);
            return value instanceof Boolean pressed && pressed;
        } catch (Exception ignored) {
            return false;
        }
    }

    private record TooltipMetrics(int x, int y, int width, int height) {
    }

    private static final class HoverState {
        /**
         * EMPTY pairs class_1799.field_8037 with a null screen; isEmpty is also true for any stack
         * whose method_7960 returns true.
         */
        private static final HoverState EMPTY = new HoverState(class_1799.field_8037, null);

        private final class_1799 hoveredStack;
        private final class_465<?> screen;

        private HoverState(class_1799 hoveredStack, class_465<?> screen) {
            this.hoveredStack = hoveredStack;
            this.screen = screen;
        }

        private boolean isEmpty() {
            return hoveredStack.method_7960() || screen == null;
        }
    }
}
