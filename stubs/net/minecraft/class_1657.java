// Stand-in for Minecraft 1.21.1's PlayerEntity (intermediary class_1657).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class class_1657 {
    private final String name;
    private final class_1661 inventory;
    private boolean creative;
    /** Chat messages sent to this player, kept until the host prints them. */
    public final List<String> messages = new ArrayList<>();
    /** currentScreenHandler: the player's own inventory menu until another opens. */
    public class_1703 field_7512 = new class_1703(null, 0) {
        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            return class_1799.field_8037;
        }

        @Override
        public boolean method_7597(class_1657 player) {
            return true;
        }
    };

    protected class_1657(String name, class_1661 inventory) {
        this.name = name;
        this.inventory = inventory;
    }

    /** getInventory() */
    public class_1661 method_31548() {
        return inventory;
    }

    /** isCreative() */
    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** getName() */
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** sendMessage(message, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
    }

    /** openHandledScreen(factory) */
    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }
}
