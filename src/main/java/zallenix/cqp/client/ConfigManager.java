/*
 * Owns the single CqpConfig instance that the overlay reads through get, stored as pretty-printed
 * JSON in the loader's config directory. init must run before the first get for the file's values
 * to apply; until then get returns defaults. Loading always ends by attempting a save, so a
 * missing file is created and out-of-range or unreadable values are replaced on disk with clamped
 * or default ones.
 */
package zallenix.cqp.client;

import zallenix.cqp.CraftingQuickPeekClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
        .getConfigDir()
        .resolve("crafting-tree-quick-peek.json");

    private static CqpConfig config = new CqpConfig();

    private ConfigManager() {
    }

    public static void init() {
        load();
        maybeLogClothPresence();
    }

    public static CqpConfig get() {
        return config;
    }

    public static Path getConfigPath() {
        return CONFIG_PATH;
    }

    private static void load() {
        if (!Files.exists(CONFIG_PATH)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            CqpConfig loaded = GSON.fromJson(reader, CqpConfig.class);
            // Gson returns null for an empty file; the current defaults are then kept and written
            // back.
            if (loaded != null) {
                config = loaded;
            }
        } catch (Exception e) {
            CraftingQuickPeekClient.LOGGER.warn("Failed to read config at {}. Using defaults.", CONFIG_PATH, e);
            config = new CqpConfig();
        }

        config.clamp();
        save();
    }

    private static void save() {
        try {
            // Clamping here as well keeps the file in range on the missing-file path, where save
            // runs without a prior clamp.
            config.clamp();
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            CraftingQuickPeekClient.LOGGER.warn("Failed to save config at {}", CONFIG_PATH, e);
        }
    }

    private static void maybeLogClothPresence() {
        try {
            // Passing false loads the class without initializing it, so this only probes whether
            // Cloth Config is present.
            Class.forName("me.shedaniel.clothconfig2.api.ConfigBuilder", false, ConfigManager.class.getClassLoader());
            CraftingQuickPeekClient.LOGGER.info("Cloth Config detected. JSON config remains available at {}", CONFIG_PATH);
        } catch (ClassNotFoundException ignored) {
            // Cloth Config is optional.
        }
    }
}
