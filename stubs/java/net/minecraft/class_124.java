// Stand-in for Minecraft's Formatting: the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1065(0xFFFFAA00),
    field_1075(0xFF55FFFF);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
