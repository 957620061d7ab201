/*
 * Holds a fixed grid of nine GridEntry slots plus one class_1799 output. Slots are filled by index
 * after construction and read one at a time or as a copy.
 */
package zallenix.cqp.client.model;

import java.util.Arrays;

import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class RecipeGridLayout {
    /**
     * Slots that are never set stay null, so readers must handle null entries.
     */
    private final GridEntry[] slots = new GridEntry[9];
    private final class_1799 output;

    public record GridEntry(class_1799 displayStack, class_2960 itemId, int choiceCount, class_2960 tagId) {
    }

    public RecipeGridLayout(class_1799 output) {
        this.output = output;
    }

    /**
     * Out-of-range indices, such as -1 or 9, are ignored without throwing.
     */
    public void setSlot(int slotIndex, GridEntry entry) {
        if (slotIndex < 0 || slotIndex >= slots.length) {
            return;
        }
        slots[slotIndex] = entry;
    }

    /**
     * Returns null both for an out-of-range index and for a slot that was never set.
     */
    public GridEntry getSlot(int slotIndex) {
        if (slotIndex < 0 || slotIndex >= slots.length) {
            return null;
        }
        return slots[slotIndex];
    }

    /**
     * Returns a shallow copy, so callers can't reassign this layout's slots, although the entries
     * themselves are shared.
     */
    public GridEntry[] slots() {
        return Arrays.copyOf(slots, slots.length);
    }

    public class_1799 output() {
        return output;
    }
}
