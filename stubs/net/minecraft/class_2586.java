// Stand-in for Minecraft 1.21.1's BlockEntity (intermediary class_2586).
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
    }

    /** getType() */
    public class_2591<?> method_11017() {
        return type;
    }
}
