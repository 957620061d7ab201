// The start: plays the game's and the player's part around the mod, frame by frame, through the
// game stand-in under stubs/. Run it with the README's command; its argument is the output folder.

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1132;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1867;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3956;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

import org.lwjgl.glfw.GLFW;

import zallenix.bh.client.BetterHudsClient;

/**
 * Drives one scripted session. It registers items and recipes, fills an inventory, joins a world
 * and opens the inventory screen, then renders eight frames, pressing and releasing keys between
 * them. Each frame's texts are printed and the marked frames are saved as images.
 */
public final class QuickPeekStart {

    /**
     * Shared by main and frame. frame reads the screen's left and top to aim the mouse and renders
     * through client, so main must set both before the first frame.
     */
    private static class_310 client;
    private static class_465<class_1703> screen;
    private static Path out;

    public static void main(String[] args) throws Exception {
        out = Path.of(args.length > 0 ? args[0] : "target/peek");
        Files.createDirectories(out);
        client = new class_310(out.resolve("game"), 480, 270);

        class_1792 log = item("oak_log"), oakPlanks = item("oak_planks"), birchPlanks = item("birch_planks"), stick = item("stick");
        class_1792 table = item("crafting_table"), coal = item("coal"), charcoal = item("charcoal"), torch = item("torch");
        class_1792 rawIron = item("raw_iron"), ingot = item("iron_ingot"), shears = item("shears");
        class_2960 planks = id("planks");
        // Makes "planks" a tag holding both plank items, so the stick and crafting table cells
        // accept either; the panel shows such a cell as the tag, as TreeTest's #minecraft:planks
        // shows.
        class_7923.field_41178.tag(planks, List.of(oakPlanks, birchPlanks));
        Optional<class_1856> plank = Optional.of(class_1856.ofTag(planks)), iron = Optional.of(class_1856.ofItems(ingot));
        // The shears pattern is 2 wide with empty first and last cells, which puts the ingots on a
        // diagonal. The torch has two recipes, which gives frame 3 something to cycle to. The
        // smelting and blasting ingot recipes share input and output, so they count as one
        // candidate (see CandidatesTest).
        class_1863 recipes = new class_1863(List.of(
            recipe("oak_planks", new class_1867(List.of(class_1856.ofItems(log)), new class_1799(oakPlanks, 4))),
            recipe("stick", new class_1869(1, List.of(plank, plank), new class_1799(stick, 4))),
            recipe("crafting_table", new class_1869(2, List.of(plank, plank, plank, plank), new class_1799(table, 1))),
            recipe("shears", new class_1869(2, List.of(Optional.empty(), iron, iron, Optional.empty()), new class_1799(shears, 1))),
            recipe("torch", new class_1869(1, List.of(Optional.of(class_1856.ofItems(coal)), Optional.of(class_1856.ofItems(stick))), new class_1799(torch, 4))),
            recipe("torch_from_charcoal", new class_1869(1, List.of(Optional.of(class_1856.ofItems(charcoal)), Optional.of(class_1856.ofItems(stick))), new class_1799(torch, 4))),
            recipe("iron_ingot_from_smelting", new class_1874(class_3956.field_17546, class_1856.ofItems(rawIron), new class_1799(ingot, 1))),
            recipe("iron_ingot_from_blasting", new class_1874(class_3956.field_17547, class_1856.ofItems(rawIron), new class_1799(ingot, 1)))));

        class_746 player = new class_746();
        class_1661 inventory = player.method_31548();
        // Slots 0 to 3 are the first row and slots 9 and 10 the second, as frame reads the
        // numbers. The single ingot in slot 2 against the two the shears need is what frame 4
        // prints as have/need 1/2.
        inventory.setStack(0, new class_1799(torch, 3));
        inventory.setStack(1, new class_1799(shears, 1));
        inventory.setStack(2, new class_1799(ingot, 1));
        inventory.setStack(3, new class_1799(rawIron, 5));
        inventory.setStack(9, new class_1799(coal, 2));
        inventory.setStack(10, new class_1799(log, 3));
        client.connect(new class_1132(recipes), player, new class_638());
        screen = new class_465<>(new class_1703(inventory), class_2561.method_43470("Inventory"));
        client.setScreen(screen);

        frame("1 torch, no key: its tooltip", 0, false);
        // Left Alt is the peek key StartTest finds registered; it stays held until frame 6.
        client.method_22683().press(GLFW.GLFW_KEY_LEFT_ALT);
        frame("2 torch, Left Alt held: the peek panel", 0, true);
        // Cycling happens on a client tick while R is down, so press, tick and release must come
        // before the frame in this order. The last frame hovered the torch, so this moves it from
        // 1/2 to 2/2.
        client.method_22683().press(GLFW.GLFW_KEY_R);
        client.tick();
        client.method_22683().release(GLFW.GLFW_KEY_R);
        frame("3 torch, R pressed: the next recipe", 0, true);
        frame("4 shears, 2-wide pattern with have/need", 1, true);
        frame("5 iron ingot: the furnace layout", 2, true);
        client.method_22683().release(GLFW.GLFW_KEY_LEFT_ALT);
        // No recipe makes raw iron, so its tooltip gets no hint, and in frame 7 the panel says no
        // recipe was found.
        frame("6 raw iron, no key: no hint", 3, false);
        client.method_22683().press(GLFW.GLFW_KEY_LEFT_ALT);
        frame("7 raw iron, Left Alt held: no recipe", 3, true);
        // Switches off the mod's HUD widget in the HUD mod's config. method_1521, the call
        // CacheTest uses as a reload, follows before the frame, as in HudWidgetTest.
        BetterHudsClient.hudSystem().config().getOrCreateWidgetConfig("cqp_overlay_control").enabled = false;
        client.method_1521();
        frame("8 widget off in the HUD mod, Left Alt held: no hint, no panel", 0, true);
    }

    /**
     * With save set, writes frame-<first character of title>.png, so the titles' leading digits
     * keep the files apart.
     */
    private static void frame(String title, int slot, boolean save) throws Exception {
        // Slot n sits in column n % 9 and row n / 9, 18 pixels apart, starting at offset 8, 84;
        // the extra 8 aims at the slot's middle. Slot 10 gives x = left + 8 + 18 + 8 = left + 34
        // and y = top + 84 + 18 + 8 = top + 110.
        int mouseX = screen.left + 8 + (slot % 9) * 18 + 8;
        int mouseY = screen.top + 84 + (slot / 9) * 18 + 8;
        class_332 context = client.render(mouseX, mouseY);
        System.out.println("== Frame " + title);
        for (class_332.DrawnText text : context.texts) {
            System.out.println("  '" + text.text() + "' at " + text.x() + "," + text.y());
        }
        if (save) {
            Path png = out.resolve("frame-" + title.charAt(0) + ".png");
            context.save(png);
            System.out.println("  saved " + png);
        }
    }

    /**
     * Registers a new item under minecraft:<path> and returns it; each name here is registered
     * once.
     */
    private static class_1792 item(String path) {
        return class_7923.field_41178.register(id(path), new class_1792());
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    /**
     * Wraps a recipe with its minecraft:<path> id; CandidatesTest reads such ids back through
     * comp_1932.
     */
    private static class_8786<?> recipe(String path, class_1860<?> recipe) {
        return new class_8786<>(id(path), recipe);
    }
}
