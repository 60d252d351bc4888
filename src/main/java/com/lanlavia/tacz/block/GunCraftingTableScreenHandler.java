package com.lanlavia.tacz.block;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The gun crafting table's menu. It has no slots of its own, only the player's inventory, placed where
 * GunCraftingTableScreen draws the slot frames (an item sits 1 px inside its 18 px frame).
 */
public class GunCraftingTableScreenHandler extends class_1703 {

    private static final int INV_X = 8 + 1, INV_Y = 192 + 1, SLOT = 18;

    public GunCraftingTableScreenHandler(int syncId, class_1661 inventory) {
        super(ModBlocks.GUN_CRAFTING_TABLE_SCREEN_HANDLER, syncId);
        // Three rows of the main inventory (slots 9-35), then the hotbar (slots 0-8).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, 9 + row * 9 + col, INV_X + col * SLOT, INV_Y + row * SLOT));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, INV_X + col * SLOT, INV_Y + 3 * SLOT));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Crafting goes through the craft button; shift-clicking moves nothing.
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu is given no block position, so there is no distance to check.
        return true;
    }
}
