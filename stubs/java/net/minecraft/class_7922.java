// Stand-in for Minecraft's DefaultedRegistry: values by id, and tags naming lists of values.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_7922<T> {

    private final Map<T, class_2960> ids = new HashMap<>();
    private final Map<class_2960, List<T>> tags = new HashMap<>();

    public T register(class_2960 id, T value) {
        ids.put(value, id);
        return value;
    }

    /**
     * An unregistered value gives null here, while Minecraft's defaulted registry gives its
     * default id.
     */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public void tag(class_2960 tagId, List<T> values) {
        tags.put(tagId, List.copyOf(values));
    }

    public List<T> getTag(class_2960 tagId) {
        return tags.getOrDefault(tagId, List.of());
    }
}
