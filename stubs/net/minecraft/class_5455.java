// Stand-in for Minecraft 1.21.1's DynamicRegistryManager (intermediary class_5455): answers the static registries.
package net.minecraft;

public class class_5455 {
    /** get(key) */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        for (class_2378<?> registry : new class_2378<?>[] {class_7923.field_41178, class_7923.field_41175}) {
            if (registry.getKey().equals(key)) return (class_2378<E>) registry;
        }
        throw new IllegalStateException("Missing registry: " + key);
    }
}
