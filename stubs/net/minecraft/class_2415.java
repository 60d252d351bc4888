// Stand-in for Minecraft 1.21.1's BlockMirror (intermediary class_2415).
package net.minecraft;

public enum class_2415 {
    /** NONE */ field_11302,
    /** LEFT_RIGHT: flips north and south */ field_11300,
    /** FRONT_BACK: flips east and west */ field_11301;

    /** getRotation(direction): a half turn for a direction on the flipped axis, else none. */
    public class_2470 method_10345(class_2350 direction) {
        boolean northSouth = direction == class_2350.field_11043 || direction == class_2350.field_11035;
        boolean eastWest = direction == class_2350.field_11034 || direction == class_2350.field_11039;
        return (this == field_11300 && northSouth) || (this == field_11301 && eastWest)
                ? class_2470.field_11464 : class_2470.field_11467;
    }
}
