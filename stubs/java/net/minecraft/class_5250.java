// Stand-in for Minecraft's MutableText: a translatable text is read from assets/<namespace>/lang/en_us.json
// of each mod found and of minecraft, with %s filled in; a key without a string shows the key.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.loader.api.FabricLoader;

public final class class_5250 implements class_2561 {

    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private class_124 formatting;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Only the last formatting is kept, while Minecraft's formatted adds each one to the style, so
     * bold and a colour can combine.
     */
    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public class_124 formatting() {
        return formatting;
    }

    @Override
    public String getString() {
        if (key == null) {
            return literal;
        }
        String pattern = language().getOrDefault(key, key);
        Object[] shown = args.clone();
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] instanceof class_2561 text) {
                shown[i] = text.getString();
            }
        }
        try {
            // Minecraft fills %s itself rather than through String.format; here a pattern that
            // String.format rejects shows unfilled.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    static synchronized void reloadLanguage() {
        language = null;
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> strings = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
            namespaces.add(0, "minecraft");
            try {
                for (String namespace : namespaces) {
                    for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            strings.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            language = strings;
        }
        return language;
    }
}
