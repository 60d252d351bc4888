/*
 * Runs once on client start: links the gun crafting table's screen handler type to
 * GunCraftingTableScreen and installs a receiver that stores each incoming catalog in
 * ClientCatalog.
 */
package com.lanlavia.tacz.client;

import com.lanlavia.tacz.block.ModBlocks;
import com.lanlavia.tacz.client.screen.GunCraftingTableScreen;
import com.lanlavia.tacz.network.ModPayloads;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3929;

public class TaczFixClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ModBlocks.GUN_CRAFTING_TABLE_SCREEN_HANDLER, GunCraftingTableScreen::new);
        // The store is handed to the client's executor rather than done in the receiver itself, so
        // ClientCatalog is replaced on the client thread that the screen reads it from.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloads.CatalogPayload.ID,
                (payload, context) -> context.client().execute(() -> ClientCatalog.set(payload.recipes())));
    }
}
