// Stand-in for Minecraft 1.21.1's BlockRotation (intermediary class_2470).
package net.minecraft;

public enum class_2470 {
    /** NONE */ field_11467(0),
    /** CLOCKWISE_90 */ field_11463(1),
    /** CLOCKWISE_180 */ field_11464(2),
    /** COUNTERCLOCKWISE_90 */ field_11465(3);

    private final int quarterTurns;

    class_2470(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** rotate(direction): vertical directions stay. */
    public class_2350 method_10503(class_2350 direction) {
        return direction.isHorizontal() ? class_2350.fromQuarterTurns(direction.quarterTurns + quarterTurns) : direction;
    }
}
