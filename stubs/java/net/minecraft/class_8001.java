// Stand-in for Minecraft's HoveredTooltipPositioner: beside the mouse, moved left of it or back on
// screen where the tooltip would run off.
package net.minecraft;

import org.joml.Vector2i;
import org.joml.Vector2ic;

public final class class_8001 implements class_8000 {

    public static final class_8000 field_41687 = new class_8001();

    private class_8001() {
    }

    @Override
    public Vector2ic method_47944(int screenWidth, int screenHeight, int x, int y, int width, int height) {
        Vector2i position = new Vector2i(x + 12, y - 12);
        if (position.x + width > screenWidth - 4) {
            position.x = Math.max(4, x - 12 - width);
        }
        if (position.y + height > screenHeight - 4) {
            position.y = screenHeight - 4 - height;
        }
        position.y = Math.max(4, position.y);
        return position;
    }
}
