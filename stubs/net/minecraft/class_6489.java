// Stand-in for Minecraft 1.21.1's GameVersion (intermediary class_6489).
package net.minecraft;

public interface class_6489 {
    /** getName() */
    String method_48019();
}
