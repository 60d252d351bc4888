// Stand-in for Minecraft 1.21.1's DataComponentTypes (intermediary class_9334).
package net.minecraft;

public final class class_9334 {
    private class_9334() {}

    /** CUSTOM_DATA */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    /** MAX_STACK_SIZE */
    public static final class_9331<Integer> field_50071 = new class_9331<>("minecraft:max_stack_size");
}
