// Stand-in for Minecraft's InputUtil: raw key state and keys named after their GLFW constants.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

public final class class_3675 {

    // GLFW_KEY_LEFT_ALT names "key.keyboard.left.alt"; read from the class file, since
    // initialising GLFW would load its natives.
    private static final Map<Integer, String> KEY_NAMES = new HashMap<>();

    static {
        try (InputStream in = GLFW.class.getResourceAsStream("GLFW.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                    if (name.startsWith("GLFW_KEY_") && value instanceof Integer code) {
                        KEY_NAMES.putIfAbsent(code, name.substring(9).toLowerCase(Locale.ROOT).replace('_', '.'));
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private class_3675() {
    }

    public static boolean isKeyPressed(class_1041 window, int code) {
        // Reads the stub window's set of held keys, where Minecraft asks GLFW for the key state
        // through the window handle.
        return window.isKeyDown(code);
    }

    public enum class_307 {
        field_1668;

        public class_306 createFromCode(int code) {
            return new class_306(this, code);
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        private class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }

        public class_2561 localizedText() {
            // Names come from the GLFW constant, so keypad keys get kp where Minecraft uses
            // keypad, and a code with no constant gives key.keyboard.null.
            return class_2561.method_43471("key.keyboard." + KEY_NAMES.get(code));
        }
    }
}
