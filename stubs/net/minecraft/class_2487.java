// Stand-in for Minecraft 1.21.1's NbtCompound (intermediary class_2487).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    /**
     * Keys keep insertion order here; Minecraft's compound keeps them in a hash map.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    /** getKeys() */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** contains(key) */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** get(key) */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** put(key, element): answers the previous element. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    /** putDouble */
    public void method_10549(String key, double value) {
        entries.put(key, new class_2489(value));
    }

    /** putByte */
    public void method_10567(String key, byte value) {
        entries.put(key, new class_2481(value));
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, class_2497.method_23247(value));
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
