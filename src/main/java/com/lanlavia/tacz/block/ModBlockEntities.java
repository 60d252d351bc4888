/*
 * Holds the table's block entity type under tacz_recipe_fix:gun_crafting_table. GUN_CRAFTING_TABLE
 * stays null until register runs, and the block's ticker compares against it.
 */
package com.lanlavia.tacz.block;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** 注册枪械制作台的方块实体类型。 */
public final class ModBlockEntities {

    private ModBlockEntities() {}

    public static class_2591<GunCraftingTableBlockEntity> GUN_CRAFTING_TABLE;

    public static void register() {
        GUN_CRAFTING_TABLE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("tacz_recipe_fix", "gun_crafting_table"),
                class_2591.class_2592.method_20528(GunCraftingTableBlockEntity::new, ModBlocks.GUN_CRAFTING_TABLE).build()
        );
    }
}
