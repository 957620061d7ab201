// Stand-in for Minecraft's Window: its size and the keyboard's state (keys held, presses).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1041 {

    public final int width;
    public final int height;
    private final Set<Integer> heldKeys = new HashSet<>();

    public class_1041(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Gives an identity hash, not a GLFW window handle.
     */
    public long method_4490() {
        return System.identityHashCode(this);
    }

    /** A key going down is one press; holding it down does not press it again. */
    public void press(int key) {
        if (heldKeys.add(key)) {
            class_304.onKeyPressed(key);
        }
    }

    public void release(int key) {
        heldKeys.remove(key);
    }

    public boolean isKeyDown(int key) {
        return heldKeys.contains(key);
    }
}
