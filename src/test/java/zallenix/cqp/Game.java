package zallenix.cqp;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1132;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1869;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

/**
 * Plays the game's and the player's part for a test: starts the game stand-in (which runs the mods'
 * entrypoints), joins a world on an integrated server and opens the player's inventory screen.
 */
final class Game {

    final class_310 client;
    final class_1132 server;
    final class_746 player = new class_746();
    final class_465<class_1703> screen;
    /**
     * These are set only by torches().
     */
    class_1792 coal, charcoal, stick, torch;

    Game(String name, int width) {
        // Each test gets its own game folder under target/game. The height is always 270, and the
        // width varies so that PeekTest has room on both sides.
        client = new class_310(Path.of("target", "game", name), width, 270);
        // The server starts with no recipes; recipe() adds them later to this same manager.
        server = new class_1132(new class_1863(List.of()));
        client.connect(server, player, new class_638());
        screen = new class_465<>(new class_1703(player.method_31548()), class_2561.method_43470("Inventory"));
        client.setScreen(screen);
    }

    static class_1792 item(String path) {
        return class_7923.field_41178.register(id(path), new class_1792());
    }

    static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    static class_1799 stack(class_1792 item, int count) {
        return new class_1799(item, count);
    }

    /**
     * One cell that accepts any of the given items.
     */
    static Optional<class_1856> cell(class_1792... items) {
        return Optional.of(class_1856.ofItems(items));
    }

    /** A shaped recipe one cell wide, one cell per item. */
    static class_1869 column(class_1799 result, class_1792... items) {
        // With width 1, each item is its own row, top to bottom.
        return new class_1869(1, List.of(items).stream().map(Game::cell).toList(), result);
    }

    /** Torches crafted from coal over a stick, and a torch in the first slot. */
    void torches() {
        coal = item("coal");
        charcoal = item("charcoal");
        stick = item("stick");
        torch = item("torch");
        recipe("torch", column(stack(torch, 4), coal, stick));
        give(0, torch, 1);
    }

    void recipe(String path, class_1860<?> recipe) {
        server.method_3772().add(new class_8786<>(id(path), recipe));
    }

    void give(int slot, class_1792 item, int count) {
        player.method_31548().setStack(slot, stack(item, count));
    }

    void press(int key) {
        client.method_22683().press(key);
    }

    void release(int key) {
        client.method_22683().release(key);
    }

    /** Draws a frame with the mouse over the inventory slot and returns the strings drawn. */
    List<String> hover(int slot) {
        // The strings come in the order they were drawn.
        return frame(slot).texts.stream().map(class_332.DrawnText::text).toList();
    }

    class_332 frame(int slot) {
        // This aims at the slot's centre: 16 is the 8 px inset plus half a slot, 92 is 84 plus 8,
        // and the pitch is 18. Slot 9 gives left+16, top+110.
        return client.render(screen.left + 16 + (slot % 9) * 18, screen.top + 92 + (slot / 9) * 18);
    }
}
