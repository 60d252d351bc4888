/*
 * Mutates, in place, the JSON objects in the recipe map whose type is
 * tacz:gun_smith_table_crafting, leaving every other entry alone. For each one, rewriteRecipe
 * passes each material's item object through rewriteMaterial and the result object through
 * rewriteResult. The number of changed recipes is logged once at the end. The lookup tables are
 * filled in static blocks and only read afterwards. ID_FIX_MAP and ID_FIX_NAMESPACE share keys, so
 * they are filled together through putIdFix. jsonToSnbt and quote turn a JSON nbt value into SNBT
 * text for converted materials.
 */
package com.lanlavia.tacz.recipe;

import com.lanlavia.tacz.TaczFix;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Rewrites gun-smith recipe JSON at load time: Forge partial_nbt materials are
 * converted to tacz:nbt, forge:* tags are mapped to c:*, and known broken
 * result ids and tac:* attachment references are fixed.
 *
 * Called from RecipeManagerMixin before recipes are parsed.
 */
public final class RecipeJsonRewriter {
    private RecipeJsonRewriter() {}

    /**
     * Only recipe objects whose type string equals this exactly are rewritten.
     */
    private static final String GUN_SMITH_TYPE = "tacz:gun_smith_table_crafting";
    private static final String PARTIAL_NBT = "forge:partial_nbt";

    /** Pre-mapped forge:* material tags and their c:* counterparts. */
    private static final Map<String, String> TAG_MAP = new HashMap<>();
    static {
        // Keys are exact tag strings, and a forge: tag missing here falls back to a plain
        // namespace swap. Entries therefore matter where the path changes: forge:gems/amethyst
        // becomes c:amethyst_shards, not c:gems/amethyst.
        TAG_MAP.put("forge:ingots/iron", "c:ingots/iron");
        TAG_MAP.put("forge:ingots/gold", "c:ingots/gold");
        TAG_MAP.put("forge:ingots/copper", "c:ingots/copper");
        TAG_MAP.put("forge:ingots/netherite", "c:ingots/netherite");
        TAG_MAP.put("forge:gems/lapis", "c:gems/lapis");
        TAG_MAP.put("forge:gems/diamond", "c:gems/diamond");
        TAG_MAP.put("forge:gems/quartz", "c:gems/quartz");
        TAG_MAP.put("forge:gems/amethyst", "c:amethyst_shards");
        TAG_MAP.put("forge:gems/prismarine", "c:prismarine_shards");
        TAG_MAP.put("forge:rods/blaze", "c:rods/blaze");
        TAG_MAP.put("forge:gunpowder", "c:gunpowder");
        TAG_MAP.put("forge:glass", "c:glass_blocks");
        TAG_MAP.put("forge:nuggets/iron", "c:nuggets/iron");
        TAG_MAP.put("forge:obsidian", "c:obsidian");
        TAG_MAP.put("forge:dusts/redstone", "c:dusts/redstone");
    }

    /** Loose tac:* attachment ids -> canonical tacz id. */
    private static final Map<String, String> ATTACH_MAP = new HashMap<>();
    static {
        // Used for both result ids and attachment values starting with tac:, and unlisted ids fall
        // back to swapping tac: for tacz:. Entries matter where the path changes: tac:acog becomes
        // tacz:scope_acog_ta31, not tacz:acog.
        ATTACH_MAP.put("tac:8x", "tacz:scope_standard_8x");
        ATTACH_MAP.put("tac:acog", "tacz:scope_acog_ta31");
        ATTACH_MAP.put("tac:ar_tactical_stock", "tacz:stock_tactical_ar");
        ATTACH_MAP.put("tac:carbon_bone_c5_stock", "tacz:stock_carbon_bone_c5");
        ATTACH_MAP.put("tac:coyote", "tacz:sight_coyote");
        ATTACH_MAP.put("tac:cyclone_d2_brake", "tacz:muzzle_brake_cyclone_d2");
        ATTACH_MAP.put("tac:elcan4x", "tacz:scope_elcan_4x");
        ATTACH_MAP.put("tac:extended_mag_1", "tacz:extended_mag_1");
        ATTACH_MAP.put("tac:extended_mag_2", "tacz:extended_mag_2");
        ATTACH_MAP.put("tac:extended_mag_3", "tacz:extended_mag_3");
        ATTACH_MAP.put("tac:magpul_afg_2", "tacz:grip_magpul_afg_2");
        ATTACH_MAP.put("tac:militech_b5_stock", "tacz:stock_militech_b5");
        ATTACH_MAP.put("tac:muzzle_c_trident", "tacz:muzzle_compensator_trident");
        ATTACH_MAP.put("tac:muzzle_s_mirage", "tacz:muzzle_silencer_mirage");
        ATTACH_MAP.put("tac:muzzle_s_phantom_s1", "tacz:muzzle_silencer_phantom_s1");
        ATTACH_MAP.put("tac:oem_stock_heavy", "tacz:oem_stock_heavy");
        ATTACH_MAP.put("tac:oem_stock_light", "tacz:oem_stock_light");
        ATTACH_MAP.put("tac:oem_stock_tactical", "tacz:oem_stock_tactical");
        ATTACH_MAP.put("tac:sro_dot", "tacz:sight_sro_dot");
    }

    /** Broken result ids, looked up by their wrong id; each carries the
     * recipe namespace it belongs to so it only applies to that namespace. */
    private static final Map<String, String> ID_FIX_MAP = new HashMap<>();
    /**
     * Keyed by the same wrong id as ID_FIX_MAP, holding the recipe namespace that fix applies to.
     */
    private static final Map<String, String> ID_FIX_NAMESPACE = new HashMap<>();
    /**
     * Writes both maps under the same key, so a fix always has its namespace. Calling it again
     * with the same wrong id replaces both values.
     */
    private static void putIdFix(String recipeNamespace, String wrong, String right) {
        ID_FIX_MAP.put(wrong, right);
        ID_FIX_NAMESPACE.put(wrong, recipeNamespace);
    }
    static {
        // Example: a result id tacz:lgs becomes project_zero:lgs only in recipes whose own id is
        // in the project_zero namespace.
        putIdFix("addz", "addz:l86a1", "addz:l96a1");
        putIdFix("project_zero", "tacz:lgs", "project_zero:lgs");
        putIdFix("yd", "yd:sspringfield_mk1a", "yd:springfield_mk1a");
        putIdFix("tacz_original_hk416d", "tacz:hk416d", "tacz_original_hk416d:hk416d");
    }

    /** Rewrite every gun-smith recipe JSON object in place. */
    public static void rewrite(Map<class_2960, JsonElement> recipes) {
        // Counts recipes with at least one change, not individual edits.
        int rewrites = 0;
        for (Map.Entry<class_2960, JsonElement> entry : recipes.entrySet()) {
            JsonElement el = entry.getValue();
            // Skips null values, non-object elements, and objects whose type is missing or not a
            // string.
            if (el == null || !el.isJsonObject()) continue;
            JsonObject obj = el.getAsJsonObject();
            if (!GUN_SMITH_TYPE.equals(getString(obj, "type"))) continue;
            // Edits go through the JsonObject reference, so the map entry is never replaced and
            // the caller sees the changes in the same map.
            if (rewriteRecipe(entry.getKey(), obj)) rewrites++;
        }
        if (rewrites > 0) TaczFix.LOGGER.info("TaCZ-Fix: rewrote {} gun smith table recipes at load time", rewrites);
    }

    /** Rewrite one gun-smith recipe object. Returns true if anything changed. */
    private static boolean rewriteRecipe(class_2960 recipeId, JsonObject obj) {
        boolean changed = false;
        JsonElement materialsEl = obj.get("materials");
        // A missing or non-array materials field is skipped, and so is each array entry that is
        // not an object.
        if (materialsEl != null && materialsEl.isJsonArray()) {
            for (JsonElement mEl : materialsEl.getAsJsonArray()) {
                if (!mEl.isJsonObject()) continue;
                JsonElement itemEl = mEl.getAsJsonObject().get("item");
                if (itemEl == null || !itemEl.isJsonObject()) continue; // non-object item: untouched
                JsonObject item = itemEl.getAsJsonObject();
                if (rewriteMaterial(item)) changed = true;
            }
        }
        JsonElement resultEl = obj.get("result");
        // Evaluated whether or not materials changed, so both parts of one recipe can be rewritten
        // in a single pass.
        if (resultEl != null && resultEl.isJsonObject() && rewriteResult(recipeId, resultEl.getAsJsonObject())) {
            changed = true;
        }
        return changed;
    }

    /** Rewrite one material's `item` object: tag mapping or partial_nbt->tacz:nbt. */
    private static boolean rewriteMaterial(JsonObject item) {
        String type = getString(item, "type");
        if (PARTIAL_NBT.equals(type)) {
            JsonElement nbtEl = item.get("nbt");
            // The nbt is converted before it is removed below. A missing nbt becomes "{}", and SNBT
            // given as a string is kept as it is. An items array is kept, and with neither it nor
            // an item the items array is empty.
            String snbt = nbtEl == null ? "{}" : nbtEl.isJsonPrimitive() ? nbtEl.getAsString() : jsonToSnbt(nbtEl);
            // Only a string item is picked up, and it is appended after any existing items: item a
            // with items [b] gives [b, a].
            String itemId = getString(item, "item");
            JsonElement itemsEl = item.get("items");
            // type has to go because the replacement is written under fabric:type; otherwise the
            // forge type would remain beside it.
            item.remove("type");
            item.remove("nbt");
            item.remove("item");
            // An existing items array is reused rather than copied, then put back under the same
            // key.
            JsonArray items = itemsEl != null && itemsEl.isJsonArray() ? itemsEl.getAsJsonArray() : new JsonArray();
            if (itemId != null) items.add(itemId);
            item.addProperty("fabric:type", "tacz:nbt");
            item.add("items", items);
            item.addProperty("nbt", snbt);
            item.addProperty("partial", true);
            TaczFix.LOGGER.debug("TaCZ-Fix: converted forge:partial_nbt material to tacz:nbt");
            return true;
        }
        JsonElement tagEl = item.get("tag");
        // Materials without a string tag, such as plain item references, are left as they are and
        // report no change.
        if (tagEl == null || !tagEl.isJsonPrimitive()) return false;
        String tag = tagEl.getAsString();
        if (!tag.startsWith("forge:")) return false;
        // Example: forge:ingots/iron maps through the table to c:ingots/iron, while
        // forge:plates/iron is not listed and becomes c:plates/iron.
        String mapped = TAG_MAP.get(tag);
        if (mapped != null) {
            item.addProperty("tag", mapped);
        } else {
            // Best-effort conversion for unmapped forge tags: fix the namespace but
            // keep the path. Logged so a bad guess is findable.
            mapped = "c:" + tag.substring("forge:".length());
            item.addProperty("tag", mapped);
            TaczFix.LOGGER.warn("TaCZ-Fix: unmapped forge tag '{}' -> '{}' (best effort)", tag, mapped);
        }
        return true;
    }

    /** Rewrite a result object: the broken ids + tac: (+ attachments map). */
    private static boolean rewriteResult(class_2960 recipeId, JsonObject result) {
        boolean changed = false;
        String rid = getString(result, "id");
        // A missing or non-string id skips both id fixes, but attachments are still processed
        // below.
        if (rid != null) {
            String fixed = ID_FIX_MAP.get(rid);
            // A fix whose namespace doesn't match falls through to the tac: check. tacz:hk416d
            // does not start with tac:, so in another namespace it stays unchanged.
            if (fixed != null && recipeId.method_12836().equals(ID_FIX_NAMESPACE.get(rid))) {
                result.addProperty("id", fixed);
                changed = true;
                TaczFix.LOGGER.debug("TaCZ-Fix: fixed result id '{}' -> '{}'", rid, fixed);
            } else if (rid.startsWith("tac:")) {
                String mapped = ATTACH_MAP.get(rid);
                if (mapped != null) {
                    result.addProperty("id", mapped);
                } else {
                    // Best-effort conversion for unmapped tac: ids: just swap the
                    // tac: namespace prefix. Logged so any bad guess is findable.
                    mapped = "tacz:" + rid.substring("tac:".length());
                    result.addProperty("id", mapped);
                    TaczFix.LOGGER.warn("TaCZ-Fix: unmapped tac: result id '{}' -> '{}' (best effort)", rid, mapped);
                }
                changed = true;
            }
        }
        JsonElement attEl = result.get("attachments");
        if (attEl != null && attEl.isJsonObject()) {
            // Values are replaced through setValue during iteration, so keys are neither added nor
            // removed.
            for (Map.Entry<String, JsonElement> en : attEl.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                // Non-string values are skipped, and only values starting with tac: are rewritten,
                // using the same table and fallback as the result id.
                if (v == null || !v.isJsonPrimitive()) continue;
                String val = v.getAsString();
                if (!val.startsWith("tac:")) continue;
                String mapped = ATTACH_MAP.get(val);
                if (mapped != null) {
                    en.setValue(new JsonPrimitive(mapped));
                } else {
                    // Best-effort conversion (see result id above): swap tac: -> tacz:.
                    mapped = "tacz:" + val.substring("tac:".length());
                    en.setValue(new JsonPrimitive(mapped));
                    TaczFix.LOGGER.warn("TaCZ-Fix: unmapped tac: attachment '{}' -> '{}' (best effort)", val, mapped);
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns null both for a missing key and for objects or arrays; numbers and booleans come
     * back as their string form.
     */
    private static String getString(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return (el != null && el.isJsonPrimitive()) ? el.getAsString() : null;
    }

    /** JsonElement -> SNBT, best-effort, for converting forge partial_nbt nbt. */
    private static String jsonToSnbt(JsonElement el) {
        if (el == null || el.isJsonNull()) return "null";
        if (el.isJsonPrimitive()) {
            JsonPrimitive p = el.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean() ? "true" : "false";
            if (p.isNumber()) {
                double d = p.getAsDouble();
                // Whole numbers within 2^53 are written without a decimal point, so 3.0 becomes 3.
                // Other numbers keep Java's double text, such as 2.5, or 1.0E20 for a large whole
                // number.
                if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) <= 9.007199254740992E15) {
                    return String.valueOf((long) d);
                }
                return String.valueOf(d);
            }
            // Strings are always quoted, so their content is never read as a number or keyword.
            if (p.isString()) return quote(p.getAsString());
            return "null";
        }
        if (el.isJsonArray()) {
            StringBuilder sb = new StringBuilder("[");
            boolean first = true;
            for (JsonElement e : el.getAsJsonArray()) {
                // The comma goes before every element but the first, so an empty array gives [].
                if (!first) sb.append(",");
                first = false;
                sb.append(jsonToSnbt(e));
            }
            return sb.append("]").toString();
        }
        if (el.isJsonObject()) {
            StringBuilder sb = new StringBuilder("{");
            boolean first = true;
            for (Map.Entry<String, JsonElement> en : el.getAsJsonObject().entrySet()) {
                if (!first) sb.append(",");
                first = false;
                String key = en.getKey();
                // Keys made only of letters, digits and ._+- are written bare; any other key, such
                // as one with a space, is quoted.
                if (key.matches("[A-Za-z0-9._+-]+")) sb.append(key);
                else sb.append(quote(key));
                sb.append(":").append(jsonToSnbt(en.getValue()));
            }
            return sb.append("}").toString();
        }
        return "{}";
    }

    private static String quote(String s) {
        // Escapes only the double quote, backslash, newline, carriage return and tab, and copies
        // every other character unchanged. The text a"b becomes "a\"b".
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.append("\"").toString();
    }
}
