// Stand-in for Minecraft 1.21.1's ScreenHandler (intermediary class_1703): a menu and its slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private final class_3917<?> type;
    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
    }

    /** getType() */
    public class_3917<?> method_17358() {
        return type;
    }

    /** addSlot(slot) */
    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /** quickMove(player, slot) */
    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** canUse(player) */
    public abstract boolean method_7597(class_1657 player);

    /** sendContentUpdates(): plain, the client's inventory is the server's here. */
    public void method_7623() {
    }
}
