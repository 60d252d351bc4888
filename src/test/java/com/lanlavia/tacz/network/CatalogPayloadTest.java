/*
 * Checks the network data types against the game's registries. A catalog payload is encoded and
 * decoded through its codec. MaterialData matches stacks by plain item, by tag, by synced
 * candidates or by partial NBT, and it picks a stack to display. The tag test binds c:ingots in
 * the item registry itself before matching.
 */
package com.lanlavia.tacz.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2522;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9129;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CatalogPayloadTest {

    static class_2960 id(String id) {
        return class_2960.method_12829(id);
    }

    static class_1799 stack(String item) {
        return new class_1799(class_7923.field_41178.method_10223(id(item)));
    }

    @Test
    void catalogSurvivesTheCodec() throws Exception {
        // Type bytes 2, 1 and 0 go with the NBT, tag and plain materials; candidates are given as
        // an empty list, a two-item list and null respectively.
        MaterialData nbt = new MaterialData((byte) 2, id("tacz:modern_kinetic_gun"), 1, class_2522.method_10718("{GunId:\"tacz:ak\"}"), List.of());
        MaterialData tag = new MaterialData((byte) 1, id("c:ingots/iron"), 4, null, List.of(id("iron_ingot"), id("gold_ingot")));
        MaterialData noCandidates = new MaterialData((byte) 0, id("paper"), 2, null, null);
        GunRecipeData named = new GunRecipeData(id("tacz:ak"), (byte) 0, id("tacz:rifle"), id("tacz:ak47"), 1, 0, 1, List.of(nbt, tag), "AK-47");
        // The unnamed recipe has a null display name and a max stack size of 60, which must both
        // survive the round trip.
        GunRecipeData unnamed = new GunRecipeData(id("tacz:ammo"), (byte) 1, id("tacz:ammo"), id("tacz:9mm"), 30, 0, 60, List.of(noCandidates), null);

        class_9129 buf = new class_9129();
        ModPayloads.CatalogPayload.CODEC.encode(buf, new ModPayloads.CatalogPayload(List.of(named, unnamed)));
        List<GunRecipeData> decoded = ModPayloads.CatalogPayload.CODEC.decode(buf).recipes();

        // The decode must consume every byte the encode wrote.
        assertFalse(buf.isReadable());
        assertEquals(named, decoded.get(0));
        assertNull(decoded.get(1).displayName());
        // Null candidates come back as an empty list. That is why only the named recipe is
        // compared whole, while the unnamed one is checked field by field.
        assertEquals(List.of(), decoded.get(1).materials().get(0).candidates());
        assertEquals(60, decoded.get(1).maxStackSize());
    }

    @Test
    void materialsMatchByItemTagCandidatesOrPartialNbt() throws Exception {
        class_6862<class_1792> ingots = class_6862.method_40092(class_7924.field_41197, id("c:ingots"));
        // Binds the c:ingots tag to iron_ingot alone, so the tag matches below depend on this
        // binding only.
        class_7923.field_41178.method_40257(Map.of(ingots, List.of(new class_6880<>(class_7923.field_41178.method_10223(id("iron_ingot"))))));

        assertTrue(new MaterialData((byte) 0, id("paper"), 1, null, null).matchesItemOrTag(stack("paper")));
        // Empty candidates fall back to the registry tag, so iron matches.
        assertTrue(new MaterialData((byte) 1, id("c:ingots"), 1, null, List.of()).matchesItemOrTag(stack("iron_ingot")));
        // A non-empty candidate list decides on its own. Gold alone rejects iron even though the
        // tag holds iron.
        assertFalse(new MaterialData((byte) 1, id("c:ingots"), 1, null, List.of(id("gold_ingot"))).matchesItemOrTag(stack("iron_ingot")),
                "synced candidates are authoritative");

        MaterialData gun = new MaterialData((byte) 2, id("paper"), 1, class_2522.method_10718("{GunId:\"tacz:ak\"}"), List.of());
        class_1799 plain = stack("paper");
        // A paper stack with no custom data fails the type 2 material, even though the item id is
        // the same.
        assertFalse(gun.matchesItemOrTag(plain));
        plain.method_57379(class_9334.field_49628, class_9279.method_57456(class_2522.method_10718("{GunId:\"tacz:ak\",Ammo:3}")));
        // Once its custom data holds GunId:"tacz:ak" plus an extra Ammo:3, the stack matches,
        // since the recipe's NBT only has to be contained in the stack's.
        assertTrue(gun.matchesItemOrTag(plain));
        // A type byte of 3 matches nothing here, not even the named item.
        assertFalse(new MaterialData((byte) 3, id("paper"), 1, null, null).matchesItemOrTag(stack("paper")));
    }

    @Test
    void displayStackIsTheFirstKnownCandidate() {
        MaterialData tag = new MaterialData((byte) 1, id("c:ingots"), 1, null, List.of(id("tacz:unknown"), id("gold_ingot")));
        // The unknown first candidate is skipped and gold_ingot, the next known one, is displayed.
        assertTrue(tag.displayStack().method_31574(class_7923.field_41178.method_10223(id("gold_ingot"))));
        // A plain material whose item is unknown displays an empty stack.
        assertTrue(new MaterialData((byte) 0, id("tacz:unknown"), 1, null, null).displayStack().method_7960());
    }
}
