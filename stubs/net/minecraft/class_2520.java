// Stand-in for Minecraft 1.21.1's NbtElement (intermediary class_2520).
package net.minecraft;

public interface class_2520 {
    /** copy() */
    class_2520 method_10707();
}
