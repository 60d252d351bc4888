// Stand-in for Minecraft 1.21.1's NbtList (intermediary class_2499).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public class_2520 set(int index, class_2520 value) {
        return values.set(index, value);
    }

    @Override
    public void add(int index, class_2520 value) {
        // Accepts any element type; Minecraft's list throws when it differs from the type already
        // held.
        values.add(index, value);
    }

    @Override
    public class_2520 remove(int index) {
        return values.remove(index);
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        values.forEach(v -> copy.add(v.method_10707()));
        return copy;
    }
}
