// Stand-in for Minecraft 1.21.1's Registries (intermediary class_7923), with the game's bootstrap of AIR
// and the vanilla items the mod names.
package net.minecraft;

import java.util.List;

public final class class_7923 {
    private class_7923() {}

    private static final class_2960 AIR = class_2960.method_60655("minecraft", "air");

    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.field_41254, AIR);
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197, AIR);
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(
            class_5321.method_29180(class_2960.method_60655("minecraft", "block_entity_type")), null);
    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(
            class_5321.method_29180(class_2960.method_60655("minecraft", "menu")), null);

    static {
        class_2378.method_10230(field_41178, AIR, new class_1792(new class_1792.class_1793()));
        // Only air and these vanilla items are registered, and no blocks at all, whereas
        // Minecraft's registries hold every vanilla item and block.
        for (String path : List.of("diamond", "redstone", "obsidian", "blaze_rod", "amethyst_shard",
                "prismarine_shard", "iron_ingot", "copper_ingot", "gold_ingot", "netherite_ingot", "blue_dye",
                "red_dye", "green_dye", "lapis_lazuli", "emerald", "quartz", "string", "slime_ball", "glass",
                "gunpowder", "ender_pearl", "leather", "feather", "coal", "iron_nugget", "nether_star", "paper",
                "clay_ball", "black_dye")) {
            class_2378.method_10230(field_41178, class_2960.method_60655("minecraft", path),
                    new class_1792(new class_1792.class_1793()));
        }
    }
}
