/*
 * Checks how the config file is read at game start. Each case writes the file, starts the game in
 * a child JVM whose main builds a class_310, and compares the file left afterwards. Out-of-range
 * numbers are clamped and written back, missing keys get defaults, and broken or empty JSON is
 * replaced by the defaults.
 */
package zallenix.cqp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;

class ConfigTest {

    private static final String DEFAULTS = "{maxDepth: 3, showSmeltingLikeRecipes: false, maxChoicesIcons: 5, overlayScale: 1.0, showHaveNeed: true}";

    /** The config is read when the game starts, so each case starts the game in a JVM of its own. */
    public static void main(String[] args) {
        new class_310(Path.of(args[0]), 480, 270);
    }

    @Test
    void outOfRangeValuesAreClampedAndWrittenBackWhileABrokenOrEmptyFileGivesTheDefaults() throws Exception {
        // Traced: maxDepth 9 becomes 6, maxChoicesIcons 0 becomes 1 and overlayScale 5 becomes
        // 2.0. The missing showHaveNeed is written as true, and showSmeltingLikeRecipes keeps
        // true.
        assertEquals(JsonParser.parseString("{maxDepth: 6, showSmeltingLikeRecipes: true, maxChoicesIcons: 1, overlayScale: 2.0, showHaveNeed: true}"),
            startWith("clamped", "{\"maxDepth\": 9, \"showSmeltingLikeRecipes\": true, \"maxChoicesIcons\": 0, \"overlayScale\": 5}"));
        assertEquals(JsonParser.parseString(DEFAULTS), startWith("broken", "{\"maxDepth\": [ }"));
        assertEquals(JsonParser.parseString(DEFAULTS), startWith("empty", ""));
    }

    private static JsonElement startWith(String name, String config) throws Exception {
        // Each case gets its own game folder, so its file and log don't clash with the others.
        Path gameDir = Path.of("target", "game", "config-" + name);
        Path file = gameDir.resolve("config").resolve("crafting-tree-quick-peek.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        // The child gets this JVM's java binary, class path and system class loader setting, so it
        // loads the game and the mods the same way. Its output goes to log.txt in the case's
        // folder.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-Djava.system.class.loader=" + System.getProperty("java.system.class.loader"),
            "-cp", System.getProperty("java.class.path"), ConfigTest.class.getName(), gameDir.toString())
            .redirectErrorStream(true).redirectOutput(gameDir.resolve("log.txt").toFile()).start();
        // A nonzero exit fails the case, and the message points at that log.
        assertEquals(0, game.waitFor(), () -> "see " + gameDir.resolve("log.txt"));
        return JsonParser.parseString(Files.readString(file));
    }
}
