/*
 * Defines two custom payloads under the tacz_recipe_fix namespace: a catalog of GunRecipeData sent
 * to a player, and a craft request carrying one recipe id. Each record has an ID and a codec.
 * register binds each ID to its codec in the Fabric payload registry for the direction it travels.
 * sendCatalog wraps a list in a CatalogPayload and sends it through ServerPlayNetworking.
 */
package com.lanlavia.tacz.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Recipe-browser payloads.
 *
 * <p>{@code CatalogPayload} (S2C): the gun-smith recipe catalog.</p>
 *
 * <p>{@code CraftPayload} (C2S): a craft request for one recipe id.</p>
 */
public final class ModPayloads {

    private ModPayloads() {}

    public static final class_2960 CATALOG_ID =
            class_2960.method_60655("tacz_recipe_fix", "catalog");
    public static final class_2960 CRAFT_ID =
            class_2960.method_60655("tacz_recipe_fix", "craft");

    public record CatalogPayload(List<GunRecipeData> recipes)
            implements class_8710 {

        public static final class_8710.class_9154<CatalogPayload> ID =
                new class_8710.class_9154<>(CATALOG_ID);

        /**
         * The catalog is a varint count followed by each recipe in order, so an empty list encodes
         * as the single count 0.
         */
        public static final class_9139<class_9129, CatalogPayload> CODEC =
                class_8710.method_56484(
                        (v, b) -> {
                            b.method_10804(v.recipes().size());
                            for (GunRecipeData r : v.recipes()) {
                                GunRecipeData.PACKET_CODEC.encode(b, r);
                            }
                        },
                        b -> {
                            int size = b.method_10816();
                            List<GunRecipeData> list = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                list.add(GunRecipeData.PACKET_CODEC.decode(b));
                            }
                            return new CatalogPayload(list);
                        });

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public record CraftPayload(class_2960 recipeId) implements class_8710 {

        public static final class_8710.class_9154<CraftPayload> ID =
                new class_8710.class_9154<>(CRAFT_ID);

        /**
         * The craft request carries only the identifier, written and read as a single field.
         */
        public static final class_9139<class_9129, CraftPayload> CODEC =
                class_8710.method_56484(
                        (v, b) -> b.method_10812(v.recipeId()),
                        b -> new CraftPayload(b.method_10810()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Registers the catalog payload (server to client) and the craft payload
     * (client to server).
     */
    public static void register() {
        // The S2C and C2S registries are separate, so each payload is registered only in the
        // direction it is sent.
        PayloadTypeRegistry.playS2C().register(CatalogPayload.ID, CatalogPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(CraftPayload.ID, CraftPayload.CODEC);
    }

    /**
     * Sends the catalog to {@code player} if it has a network handler.
     */
    public static void sendCatalog(class_3222 player, List<GunRecipeData> recipes) {
        // When the handler is null the catalog is dropped without any log or error.
        if (player.field_13987 != null) { // field_13987: ServerPlayNetworkHandler
            ServerPlayNetworking.send(player, new CatalogPayload(recipes));
        }
    }
}
