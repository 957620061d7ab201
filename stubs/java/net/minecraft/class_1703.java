// Stand-in for Minecraft's ScreenHandler: the slots of a container, here the player's inventory in
// rows of nine, hotbar first.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {

    public final List<class_1735> slots = new ArrayList<>();

    public class_1703(class_1661 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            slots.add(new class_1735(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        }
    }
}
