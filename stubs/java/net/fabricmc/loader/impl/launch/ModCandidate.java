// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the class path is a mod.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public record ModCandidate(String id, Map<String, List<String>> entrypoints, List<String> mixins) {

    public static List<ModCandidate> findAll(ClassLoader loader) {
        List<ModCandidate> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Entrypoint and mixin entries must be plain strings here, though
                    // fabric.mod.json also allows objects for them.
                    ModCandidate mod = new Gson().fromJson(reader, ModCandidate.class);
                    mods.add(new ModCandidate(mod.id, mod.entrypoints == null ? Map.of() : mod.entrypoints,
                        mod.mixins == null ? List.of() : mod.mixins));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
