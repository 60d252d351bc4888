/*
 * Creates the table block and its menu type, then registers the block, a block item and a creative
 * tab entry under the id tacz_recipe_fix:gun_crafting_table. The block is built at class load with
 * the settings of class_2246.field_9980 and method_31710(class_3620.field_16005). The menu type is
 * registered at class load, and the block and item wait for register().
 */
package com.lanlavia.tacz.block;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7699;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/** 注册枪械制作台的方块与菜单类型。 */
public final class ModBlocks {

    private ModBlocks() {}

    public static final class_2248 GUN_CRAFTING_TABLE = new GunCraftingTableBlock(
            class_4970.class_2251.method_9630(class_2246.field_9980)
                    .method_31710(class_3620.field_16005));

    /**
     * Registered in the static initializer, so it happens when ModBlocks is first loaded, not
     * inside register().
     */
    public static final class_3917<GunCraftingTableScreenHandler> GUN_CRAFTING_TABLE_SCREEN_HANDLER =
            class_2378.method_10230(class_7923.field_41187,
                    class_2960.method_60655("tacz_recipe_fix", "gun_crafting_table"),
                    new class_3917<>(GunCraftingTableScreenHandler::new,
                            class_7699.method_45397()));

    public static void register() {
        class_2960 id = class_2960.method_60655("tacz_recipe_fix", "gun_crafting_table");
        class_5321<class_2248> key =
                class_5321.method_29179(class_7924.field_41254, id);
        // The item wraps the returned instance, so it points at the block that went into the
        // registry.
        class_2248 registered = class_2378.method_39197(class_7923.field_41175, key, GUN_CRAFTING_TABLE);

        class_2378.method_10230(
                class_7923.field_41178,
                id,
                new class_1747(registered, new class_1792.class_1793())
        );

        // Adds the block to the class_7706.field_40197 tab whenever that tab's entries are built.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197)
                .register((entries) -> entries.method_45421(GUN_CRAFTING_TABLE));
    }
}
