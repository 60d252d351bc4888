// Stand-in for Minecraft 1.21.1's TextRenderer (intermediary class_327): a fixed width per character.
package net.minecraft;

public class class_327 {
    /** getWidth(text) */
    public int method_1727(String text) {
        return 6 * text.codePointCount(0, text.length());
    }
}
