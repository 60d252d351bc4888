// Stand-in for Minecraft 1.21.1's ItemGroups (intermediary class_7706).
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    /** FUNCTIONAL */
    public static final class_5321<class_1761> field_40197 = class_5321.method_29179(
            class_5321.method_29180(class_2960.method_60655("minecraft", "item_group")),
            class_2960.method_60655("minecraft", "functional_blocks"));
}
