// Stand-in for Minecraft 1.21.1's Blocks (intermediary class_2246).
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    /** CRAFTING_TABLE */
    public static final class_2248 field_9980 = new class_2248(new class_4970.class_2251().method_31710(new class_3620(0x8F7748)));
}
