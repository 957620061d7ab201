// Stand-in for Fabric Loader: the mods found on the class path, their entrypoints and the game's folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.ModCandidate;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    /**
     * Only no-argument constructors of named classes are created; Fabric Loader also accepts
     * member references and language adapters, and throws EntrypointException where this throws
     * IllegalStateException.
     */
    private final List<ModCandidate> mods = ModCandidate.findAll(ClassLoader.getSystemClassLoader());
    private Path gameDir = Path.of(".");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public List<String> getModIds() {
        return mods.stream().map(ModCandidate::id).toList();
    }

    public boolean isModLoaded(String id) {
        return getModIds().contains(id);
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (ModCandidate mod : mods) {
            for (String className : mod.entrypoints().getOrDefault(key, List.of())) {
                try {
                    Class<?> entrypointClass = Class.forName(className, true, ClassLoader.getSystemClassLoader());
                    entrypoints.add(type.cast(entrypointClass.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + className + " of " + mod.id(), e);
                }
            }
        }
        return entrypoints;
    }
}
