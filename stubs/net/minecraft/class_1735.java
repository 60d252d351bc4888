// Stand-in for Minecraft 1.21.1's Slot (intermediary class_1735).
package net.minecraft;

public class class_1735 {
    private final class_1661 inventory;
    private final int index;
    /** x */
    public final int field_7873;
    /** y */
    public final int field_7872;

    /**
     * Takes only a player inventory; Minecraft's Slot accepts any Inventory.
     */
    public class_1735(class_1661 inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getStack() */
    public class_1799 method_7677() {
        return inventory.method_5438(index);
    }
}
