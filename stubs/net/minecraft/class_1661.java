// Stand-in for Minecraft 1.21.1's PlayerInventory (intermediary class_1661): 36 slots, 0-8 the hotbar.
package net.minecraft;

import java.util.Arrays;

/**
 * Holds only the 36 main slots, so size() gives 36; Minecraft's inventory also counts armor and
 * offhand, giving 41.
 */
public class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    public class_1661() {
        Arrays.fill(slots, class_1799.field_8037);
    }

    /** size() */
    public int method_5439() {
        return slots.length;
    }

    /** getStack(slot) */
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    /** setStack(slot, stack) */
    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    /** offerOrDrop(stack): onto like stacks, then into empty slots; what is left is dropped. */
    public void method_7398(class_1799 stack) {
        int left = stack.method_7947();
        for (int i = 0; i < slots.length && left > 0; i++) {
            class_1799 s = slots[i];
            if (!s.method_7960() && s.method_31574(stack.method_7909()) && s.componentsEqual(stack)) {
                int moved = Math.min(left, s.method_7914() - s.method_7947());
                if (moved > 0) {
                    s.setCount(s.method_7947() + moved);
                    left -= moved;
                }
            }
        }
        for (int i = 0; i < slots.length && left > 0; i++) {
            if (slots[i].method_7960()) {
                class_1799 placed = stack.method_7972();
                placed.setCount(Math.min(left, stack.method_7914()));
                slots[i] = placed;
                left -= placed.method_7947();
            }
        }
        if (left > 0) {
            class_1799 dropped = stack.method_7972();
            dropped.setCount(left);
            // A leftover is only printed; Minecraft drops it into the world as an item entity.
            System.out.println("[world] dropped " + dropped);
        }
    }
}
