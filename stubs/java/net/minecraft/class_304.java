// Stand-in for Minecraft's KeyBinding: pressed while its key is held; each press of its key is
// counted once and consumed by method_1436.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    private static final List<class_304> ALL = new ArrayList<>();

    private final String id;
    private final class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.boundKey = type.createFromCode(code);
        ALL.add(this);
    }

    static void onKeyPressed(int code) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.method_1444() == code) {
                binding.timesPressed++;
            }
        }
    }

    public String id() {
        return id;
    }

    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    public boolean method_1434() {
        return class_310.method_1551().method_22683().isKeyDown(boundKey.method_1444());
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_2561 method_16007() {
        return boundKey.localizedText();
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
