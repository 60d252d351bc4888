/*
 * Block entity behind each gun crafting table. It gives the translated menu title and builds a
 * GunCraftingTableScreenHandler from the sync id and player inventory when the menu opens. tick is
 * the server hook that GunCraftingTableBlock attaches, and it does nothing.
 */
package com.lanlavia.tacz.block;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;

public class GunCraftingTableBlockEntity extends class_2586 implements class_3908 {

    public GunCraftingTableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.GUN_CRAFTING_TABLE, pos, state);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.tacz_recipe_fix.gun_crafting_table");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
        // The player argument is not passed on; the handler gets only syncId and inv.
        return new GunCraftingTableScreenHandler(syncId, inv);
    }

    public static void tick(class_1937 world, class_2338 pos,
                             class_2680 state, GunCraftingTableBlockEntity be) {
        // 服务端 tick，当前无操作
    }
}
