// Stand-in for Minecraft's HandledScreen: a 176x166 container centred on the screen that draws its
// slots, finds and keeps the slot under the mouse, and draws that slot's tooltip.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_465<T extends class_1703> extends class_437 {

    protected final T handler;
    protected class_1735 field_2787;
    public int left;
    public int top;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        left = (width - 176) / 2;
        top = (height - 166) / 2;
    }

    @Override
    public void render(class_332 context, int mouseX, int mouseY) {
        context.method_25294(left, top, left + 176, top + 166, 0xFFC6C6C6);
        for (class_1735 slot : handler.slots) {
            context.method_25294(left + slot.x, top + slot.y, left + slot.x + 16, top + slot.y + 16, 0xFF8B8B8B);
            context.method_51427(slot.method_7677(), left + slot.x, top + slot.y);
        }
        field_2787 = method_64240(mouseX, mouseY);
        method_2380(context, mouseX, mouseY);
    }

    protected class_1735 method_64240(double x, double y) {
        for (class_1735 slot : handler.slots) {
            if (x >= left + slot.x && x < left + slot.x + 16 && y >= top + slot.y && y < top + slot.y + 16) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Only the item name is given here, while Minecraft's tooltip also carries the stack's other
     * tooltip lines.
     */
    protected List<class_2561> method_51454(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        return lines;
    }

    /**
     * Unlike Minecraft, this does not skip the tooltip while the cursor holds a stack.
     */
    protected void method_2380(class_332 context, int x, int y) {
        if (field_2787 != null && field_2787.method_7681()) {
            context.drawTooltip(class_310.method_1551().field_1772, method_51454(field_2787.method_7677()), x, y);
        }
    }
}
