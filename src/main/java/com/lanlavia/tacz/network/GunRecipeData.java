/*
 * Record carrying one gun-smith recipe over the network. Its packet codec writes and reads the
 * fields in one fixed order and hands the materials list to MaterialData's size-prefixed list
 * helpers.
 */
package com.lanlavia.tacz.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * One gun-smith recipe as sent to the client.
 */
public record GunRecipeData(
        class_2960 id,
        byte category,
        class_2960 group,
        class_2960 resultId,
        int count,
        int ammoCount,
        int maxStackSize,
        List<MaterialData> materials,
        String displayName
) {
    /**
     * Encoder and decoder must list fields in the same order: id, category byte, group, result id,
     * three varints, materials, then the name. Reordering one side shifts every field after it.
     */
    public static final class_9139<class_9129, GunRecipeData> PACKET_CODEC = class_9139.method_56438(
            (v, b) -> {
                b.method_10812(v.id());
                b.method_52997(v.category());
                b.method_10812(v.group());
                b.method_10812(v.resultId());
                b.method_10804(v.count());
                b.method_10804(v.ammoCount());
                b.method_10804(v.maxStackSize());
                MaterialData.writeList(b, v.materials());
                // A null displayName is sent as an empty string, and the decoder turns an empty
                // string back into null. So a name that really is empty also arrives as null.
                b.method_10814(v.displayName() == null ? "" : v.displayName());
            },
            b -> {
                class_2960 id = b.method_10810();
                byte category = b.readByte();
                class_2960 group = b.method_10810();
                class_2960 resultId = b.method_10810();
                int count = b.method_10816();
                int ammoCount = b.method_10816();
                int maxStackSize = b.method_10816();
                List<MaterialData> materials = MaterialData.readList(b);
                String name = b.method_19772();
                return new GunRecipeData(id, category, group, resultId, count,
                        ammoCount, maxStackSize, materials, name.isEmpty() ? null : name);
            });
}
