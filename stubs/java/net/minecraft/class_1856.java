// Stand-in for Minecraft's Ingredient: one item, several items, or an item tag read from the registry.
package net.minecraft;

import java.util.List;

public final class class_1856 {

    public record TagKey(class_2960 id) {
    }

    public record TagSlotDisplay(TagKey tag) {
    }

    private final List<class_1792> items;
    private final class_2960 tagId;

    private class_1856(List<class_1792> items, class_2960 tagId) {
        this.items = items;
        this.tagId = tagId;
    }

    public static class_1856 ofItems(class_1792... items) {
        return new class_1856(List.of(items), null);
    }

    public static class_1856 ofTag(class_2960 tagId) {
        return new class_1856(List.of(), tagId);
    }

    public class_1799[] getMatchingStacks() {
        List<class_1792> matching = tagId != null ? class_7923.field_41178.getTag(tagId) : items;
        return matching.stream().map(item -> new class_1799(item, 1)).toArray(class_1799[]::new);
    }

    /** A tag shows as its tag; items are shown through getMatchingStacks. */
    public Object toDisplay() {
        // Items give null here; Minecraft gives an item display instead.
        return tagId != null ? new TagSlotDisplay(new TagKey(tagId)) : null;
    }
}
