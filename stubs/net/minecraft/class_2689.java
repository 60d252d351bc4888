// Stand-in for Minecraft 1.21.1's StateManager (intermediary class_2689): the properties a block added.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2689<O, S> {
    private final S defaultState;

    private class_2689(S defaultState) {
        this.defaultState = defaultState;
    }

    /** getDefaultState(): each property at its first value. */
    public S method_11664() {
        return defaultState;
    }

    /** Stand-in for StateManager$Builder (intermediary class_2689$class_2690). */
    public static final class class_2690<O, S> {
        private final Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();

        /** add(properties) */
        public class_2690<O, S> method_11667(class_2769<?>... properties) {
            for (class_2769<?> property : properties) values.put(property, property.getValues().get(0));
            return this;
        }

        @SuppressWarnings("unchecked")
        class_2689<O, S> build(class_2248 block) {
            return new class_2689<>((S) new class_2680(block, values));
        }
    }
}
