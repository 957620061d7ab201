// Stand-in for Minecraft's MinecraftClient: creating it starts the game, which runs every mod's
// client entrypoint as Fabric does; a tick ends with END_CLIENT_TICK; a frame draws the open screen.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();

    private final class_1041 window;
    private class_1132 server;
    private class_634 networkHandler;

    public class_310(Path runDirectory, int width, int height) {
        instance = this;
        window = new class_1041(width, height);
        FabricLoader.getInstance().setGameDir(runDirectory);
        // Only client entrypoints run; Fabric runs the main ones first.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1132 method_1576() {
        return server;
    }

    /** Reloads resources: the language is read again. */
    public CompletableFuture<Void> method_1521() {
        // Completes at once, where Minecraft's reload finishes later.
        class_5250.reloadLanguage();
        return CompletableFuture.completedFuture(null);
    }

    /** Joins a world. */
    public void method_1481(class_638 world) {
        field_1687 = world;
    }

    /** Plays on an integrated server: connects, spawns the player and joins the world. */
    public void connect(class_1132 server, class_746 player, class_638 world) {
        this.server = server;
        networkHandler = new class_634(server);
        field_1724 = player;
        method_1481(world);
    }

    public void setScreen(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(window.width, window.height);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 render(int mouseX, int mouseY) {
        class_332 context = new class_332(window.width, window.height);
        if (field_1755 != null) {
            field_1755.render(context, mouseX, mouseY);
        }
        return context;
    }
}
