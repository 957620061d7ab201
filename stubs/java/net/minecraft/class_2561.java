// Stand-in for Minecraft's Text: literal, translatable and empty texts.
package net.minecraft;

public interface class_2561 extends class_5348 {

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }
}
