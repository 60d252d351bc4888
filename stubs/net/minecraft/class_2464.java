// Stand-in for Minecraft 1.21.1's BlockRenderType (intermediary class_2464).
package net.minecraft;

public enum class_2464 {
    /** MODEL */ field_11458
}
