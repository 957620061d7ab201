/*
 * Checks what one game start does for the mod. It writes the default config, registers the peek
 * key on Left Alt and the cycle key on R, and adds the mod's handlers to class_465 and class_310.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_310;
import net.minecraft.class_465;

class StartTest {

    @Test
    void startingTheGameRunsTheModWhichWritesItsDefaultConfigAndRegistersItsKeys() throws Exception {
        Path config = Path.of("target", "game", "start", "config", "crafting-tree-quick-peek.json");
        // Deleting first makes sure the file read below was written by this start.
        Files.deleteIfExists(config);

        new Game("start", 480);

        JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        assertEquals(3, json.get("maxDepth").getAsInt());
        assertEquals(false, json.get("showSmeltingLikeRecipes").getAsBoolean());
        assertEquals(5, json.get("maxChoicesIcons").getAsInt());
        assertEquals(1.0F, json.get("overlayScale").getAsFloat());
        assertEquals(true, json.get("showHaveNeed").getAsBoolean());
        // Compares the whole list, so both the order and the count of registered keys matter.
        assertEquals(List.of("key.crafting-quick-peek.peek_tree on Left Alt", "key.crafting-quick-peek.cycle_recipe on R"),
            KeyBindingHelper.REGISTERED.stream().map(key -> key.id() + " on " + key.method_16007().getString()).toList());
        assertTrue(woven(class_465.class, "addRecipeHint") && woven(class_465.class, "renderOverlay"));
        assertTrue(woven(class_310.class, "invalidateOnReload") && woven(class_310.class, "invalidateOnWorldJoin12111"));
    }

    /**
     * Counts a handler as added when the class itself declares a method whose name ends in "cqp$"
     * plus the handler name; inherited methods are not searched.
     */
    private static boolean woven(Class<?> target, String handler) {
        return Arrays.stream(target.getDeclaredMethods()).map(Method::getName).anyMatch(name -> name.endsWith("cqp$" + handler));
    }
}
