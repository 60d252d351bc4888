// Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378), with the defaulted form of the
// item registry (an unknown id answers the default entry, AIR).
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private Map<class_6862<T>, List<class_6880<T>>> tags = new HashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    /** register(registry, id, entry) */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** register(registry, key, entry) */
    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        return method_10230(registry, key.value(), entry);
    }

    /** getId(entry): the default id for an entry never registered, when the registry has a default. */
    public class_2960 method_10221(T entry) {
        class_2960 id = ids.get(entry);
        return id != null ? id : defaultId;
    }

    /** get(id) */
    public T method_10223(class_2960 id) {
        T entry = id == null ? null : byId.get(id);
        return entry != null || defaultId == null ? entry : byId.get(defaultId);
    }

    /** getEntryList(tag) */
    public Optional<class_6885<T>> method_40266(class_6862<T> tag) {
        List<class_6880<T>> entries = tags.get(tag);
        return entries == null ? Optional.empty() : Optional.of(new class_6885<>(entries));
    }

    /** populateTags(tags): replaces every tag. */
    public void method_40257(Map<class_6862<T>, List<class_6880<T>>> newTags) {
        tags = new HashMap<>(newTags);
    }
}
