/*
 * Runs single recipe JSONs through RecipeJsonRewriter.rewrite and compares the JSON that comes
 * out. Gun smith materials of type forge:partial_nbt become tacz:nbt ingredients with an SNBT
 * string. Forge tags become common c: tags. A result id is moved into the recipe's own namespace,
 * and tac: ids and attachments move to tacz. Recipes of any other type pass through unchanged.
 */
package com.lanlavia.tacz.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class RecipeJsonRewriterTest {

    /** Rewrites one recipe under the given id and answers it. */
    static JsonObject rewrite(String recipeId, String json) {
        // rewrite takes a map from recipe id to JSON and alters its values, so the answer is read
        // back from the map rather than returned.
        Map<class_2960, JsonElement> map = new LinkedHashMap<>();
        map.put(class_2960.method_12829(recipeId), JsonParser.parseString(json));
        RecipeJsonRewriter.rewrite(map);
        return map.values().iterator().next().getAsJsonObject();
    }

    static String gunSmith(String materialItem, String result) {
        // materialItem is raw JSON placed as materials[0].item; result is raw JSON placed as the
        // recipe's result.
        return "{\"type\":\"tacz:gun_smith_table_crafting\",\"materials\":[{\"item\":" + materialItem + "}],\"result\":" + result + "}";
    }

    static JsonObject materialItem(JsonObject recipe) {
        return recipe.getAsJsonArray("materials").get(0).getAsJsonObject().getAsJsonObject("item");
    }

    @Test
    void partialNbtBecomesTaczNbtWithSnbt() {
        JsonObject item = materialItem(rewrite("tacz:a", gunSmith(
                "{\"type\":\"forge:partial_nbt\",\"item\":\"tacz:modern_kinetic_gun\",\"nbt\":{\"GunId\":\"tacz:ak\",\"n\":[1,2.5],\"on\":true,\"display name\":\"a\\\"b\"}}",
                "{\"type\":\"gun\",\"id\":\"tacz:x\"}")));
        // The single item becomes an items list, and the type key becomes fabric:type. The nbt
        // object becomes an SNBT string with bare keys, except "display name", which is quoted
        // because of its space. String values are quoted with the inner quote escaped, while
        // numbers, lists and booleans are written as they are; partial is set to true.
        assertEquals(JsonParser.parseString("{\"fabric:type\":\"tacz:nbt\",\"items\":[\"tacz:modern_kinetic_gun\"],"
                + "\"nbt\":\"{GunId:\\\"tacz:ak\\\",n:[1,2.5],on:true,\\\"display name\\\":\\\"a\\\\\\\"b\\\"}\",\"partial\":true}"), item);

        // A partial_nbt with no item and no nbt still gets nbt "{}" and an empty items list.
        JsonObject bare = materialItem(rewrite("tacz:b", gunSmith("{\"type\":\"forge:partial_nbt\"}", "{}")));
        assertEquals("{}", bare.get("nbt").getAsString());
        assertEquals(0, bare.getAsJsonArray("items").size());

        JsonObject listed = materialItem(rewrite("tacz:c", gunSmith(
                "{\"type\":\"forge:partial_nbt\",\"items\":[\"tacz:ammo\"],\"nbt\":\"{AmmoId:\\\"tacz:9mm\\\"}\"}", "{}")));
        assertEquals("[\"tacz:ammo\"]", listed.get("items").toString(), "an items list is kept");
        assertEquals("{AmmoId:\"tacz:9mm\"}", listed.get("nbt").getAsString(), "SNBT given as a string is kept as it is");
    }

    @Test
    void forgeTagsMapToCommonTags() {
        // forge:glass is renamed to c:glass_blocks, while forge:plates/iron only changes namespace
        // to c:plates/iron; minecraft tags are left as they are.
        assertEquals("c:glass_blocks", materialItem(rewrite("tacz:a", gunSmith("{\"tag\":\"forge:glass\"}", "{}"))).get("tag").getAsString());
        assertEquals("c:plates/iron", materialItem(rewrite("tacz:a", gunSmith("{\"tag\":\"forge:plates/iron\"}", "{}"))).get("tag").getAsString());
        assertEquals("minecraft:planks", materialItem(rewrite("tacz:a", gunSmith("{\"tag\":\"minecraft:planks\"}", "{}"))).get("tag").getAsString());
    }

    @Test
    void resultIdsAreFixedOnlyInTheirOwnNamespace() {
        String lgs = "{\"type\":\"gun\",\"id\":\"tacz:lgs\"}";
        // A tacz result id in a recipe from another namespace takes the recipe id's namespace and
        // keeps its own path, lgs. Inside a tacz recipe the same id stays tacz:lgs.
        assertEquals("project_zero:lgs", rewrite("project_zero:guns/lgs", gunSmith("{}", lgs)).getAsJsonObject("result").get("id").getAsString());
        assertEquals("tacz:lgs", rewrite("tacz:lgs", gunSmith("{}", lgs)).getAsJsonObject("result").get("id").getAsString());
    }

    @Test
    void tacIdsAndAttachmentsMoveToTacz() {
        JsonObject result = rewrite("tacz:a", gunSmith("{}",
                "{\"type\":\"gun\",\"id\":\"tac:m4\",\"attachments\":{\"scope\":\"tac:acog\",\"muzzle\":\"tac:new_brake\",\"grip\":\"tacz:grip_x\"}}"))
                .getAsJsonObject("result");
        // tac:m4 only swaps namespace to tacz:m4, while tac:acog is renamed to
        // tacz:scope_acog_ta31. Attachments get the same mapping, and ids already under tacz stay
        // as they are.
        assertEquals("tacz:m4", result.get("id").getAsString());
        assertEquals(JsonParser.parseString("{\"scope\":\"tacz:scope_acog_ta31\",\"muzzle\":\"tacz:new_brake\",\"grip\":\"tacz:grip_x\"}"),
                result.get("attachments"));
        // The result needs no type for the id mapping to apply.
        assertEquals("tacz:scope_acog_ta31", rewrite("tacz:b", gunSmith("{}", "{\"id\":\"tac:acog\"}"))
                .getAsJsonObject("result").get("id").getAsString());
    }

    @Test
    void otherRecipeTypesAreLeftAlone() {
        // The same forge tag and tac id inside a minecraft:crafting_shaped recipe are not touched.
        String json = "{\"type\":\"minecraft:crafting_shaped\",\"materials\":[{\"item\":{\"tag\":\"forge:glass\"}}],\"result\":{\"id\":\"tac:acog\"}}";
        assertEquals(JsonParser.parseString(json), rewrite("tacz:a", json));
    }
}
