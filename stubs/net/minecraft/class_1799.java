// Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    /**
     * Holds only components set on this stack, so get() answers null for the rest; Minecraft's
     * stack also answers its item's default components.
     */
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    /** getItem() */
    public class_1792 method_7909() {
        return item;
    }

    /** isEmpty() */
    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    /** getCount() */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** decrement(amount) */
    public void method_7934(int amount) {
        count -= amount;
    }

    /** getMaxCount(): the MAX_STACK_SIZE component, else the item's. */
    public int method_7914() {
        Integer max = method_57824(class_9334.field_50071);
        return max != null ? max : item.method_7882();
    }

    /** isOf(item) */
    public boolean method_31574(class_1792 other) {
        return item == other;
    }

    /** isIn(tag): by the item registry's tags. */
    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.method_40266(tag)
                .map(list -> list.entries().stream().anyMatch(e -> e.comp_349() == item)).orElse(false);
    }

    /** get(type) */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** set(type, value): answers the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public boolean componentsEqual(class_1799 other) {
        return components.equals(other.components);
    }

    /** getName() */
    public class_2561 method_7964() {
        return class_2561.method_43471(item.method_7876());
    }

    /** copy() */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @Override
    public String toString() {
        // Appends the set components, which Minecraft's ItemStack.toString leaves out.
        return count + " " + class_7923.field_41178.method_10221(item) + (components.isEmpty() ? "" : " " + components);
    }
}
