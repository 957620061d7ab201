// Stand-in for Minecraft's Slot: one inventory index at a position in its screen.
package net.minecraft;

public class class_1735 {

    private final class_1661 inventory;
    private final int index;
    public final int x;
    public final int y;

    public class_1735(class_1661 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }
}
