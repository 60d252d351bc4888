// Stand-in for Minecraft 1.21.1's MapColor (intermediary class_3620): plain.
package net.minecraft;

public record class_3620(int color) {
    /** IRON_GRAY */
    public static final class_3620 field_16005 = new class_3620(0xA7A7A7);
}
