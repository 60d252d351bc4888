/*
 * Gun crafting table block with a horizontal facing. Placement sets field_11177 from the placement
 * context, rotation and mirroring map it, and every placed block gets a
 * GunCraftingTableBlockEntity. On server-side use it first sends the TaczRecipeManager catalog to
 * the player through ModPayloads, then opens the menu that the block entity provides. A do-nothing
 * server ticker is attached for the matching block entity type.
 */
package com.lanlavia.tacz.block;

import com.lanlavia.tacz.network.ModPayloads;
import com.lanlavia.tacz.recipe.TaczRecipeManager;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public class GunCraftingTableBlock extends class_2383 implements class_2343 {

    /**
     * Built from the constructor and handed out by method_53969.
     */
    private static final MapCodec<GunCraftingTableBlock> CODEC =
            method_54094(GunCraftingTableBlock::new);

    public GunCraftingTableBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces class_2350.field_11043 until placement picks another side.
        method_9590(this.field_10647.method_11664()
                .method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Adding field_11177 here is what allows the constructor and method_9605 to set it on
        // states.
        builder.method_11667(field_11177);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564()
                .method_11657(field_11177, ctx.method_8042().method_10153());
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177,
                rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GunCraftingTableBlockEntity(pos, state);
    }

    @Override
    public class_1269 method_55766(class_2680 state, class_1937 world,
                               class_2338 pos, class_1657 player,
                               class_3965 hit) {
        // Only the server side with a class_3222 player sends anything. The client and other
        // players fall straight through to the shared return value.
        if (!world.field_9236 && player instanceof class_3222 sp) {
            class_3908 factory = state.method_26196(world, pos);
            if (factory != null) {
                // 先同步配方目录到客户端
                ModPayloads.sendCatalog(sp, TaczRecipeManager.getInstance().catalog());
                // 再打开 GUI
                player.method_17355(factory);
            }
        }
        // Returned on both sides, whether or not a menu was opened.
        return class_1269.field_5812;
    }

    @Override
    public class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) {
        class_2586 be = world.method_8321(pos);
        // Null when there is no block entity at pos or it is not a class_3908. In that case
        // method_55766 opens nothing.
        return be instanceof class_3908 ? (class_3908) be : null;
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // The cast below depends on this exact type match. Other types and the client get no
        // ticker.
        if (!world.field_9236 && type == ModBlockEntities.GUN_CRAFTING_TABLE) {
            return (w, p, s, be) ->
                    GunCraftingTableBlockEntity.tick(w, p, s, (GunCraftingTableBlockEntity) be);
        }
        return null;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
