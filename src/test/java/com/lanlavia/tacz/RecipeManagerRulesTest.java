/*
 * Checks how TaczRecipeManager turns pack files into catalog entries, and how craft() checks and
 * takes a player's materials, against one game started in @BeforeAll. Each recipe file in the map
 * covers one rule that catalogRules asserts. The two craft tests use different players, Steve and
 * Alex, so their inventories and messages do not mix. Crafts are called on the manager directly,
 * so their chat messages stay in the player's list until the next run() prints and clears them.
 */
package com.lanlavia.tacz;

import static com.lanlavia.tacz.TestGame.PACK;
import static com.lanlavia.tacz.TestGame.item;
import static com.lanlavia.tacz.TestGame.recipe;
import static com.lanlavia.tacz.TestGame.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlavia.tacz.network.GunRecipeData;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the catalog is built from the packs, and how a craft checks and takes materials. */
class RecipeManagerRulesTest {
    @TempDir
    static Path dir;
    static TestGame game;
    static final TaczRecipeManager MANAGER = TaczRecipeManager.getInstance();

    @BeforeAll
    static void start() throws Exception {
        // The mods/pack scan path has its own ak47.json with another result, and catalogRules
        // expects that one to win. broken.json has no result type, and laser and rpg have no
        // materials.
        game = new TestGame(dir, Map.ofEntries(
                Map.entry(PACK + "pack.mcmeta", "{}"),
                Map.entry(PACK + "data/tacz/recipe/ak47.json", recipe("gun", "tacz:ak47", "", item("minecraft:paper", 1))),
                Map.entry(PACK + "data/tacz/recipe/glock.json", recipe("gun", "tacz:glock", ",\"group\":\"pistol\"", item("minecraft:coal", 1))),
                Map.entry(PACK + "data/tacz/recipe/ammo.json", recipe("ammo", "tacz:9mm", ",\"count\":100,\"group\":\"rifle\"", item("minecraft:coal", 1))),
                Map.entry(PACK + "data/tacz/recipe/laser.json", recipe("attachment", "tacz:laser_x", ",\"group\":\"lasers\"")),
                Map.entry(PACK + "data/tacz/recipe/rpg.json", recipe("gun", "tacz:rpg7", "")),
                Map.entry(PACK + "data/tacz/recipe/broken.json", "{\"type\":\"tacz:gun_smith_table_crafting\",\"result\":{\"id\":\"tacz:x\"}}"),
                Map.entry(PACK + "data/tacz/recipe/kit.json", recipe("gun", "tacz:kit", "",
                        tag("forge:gems/diamond", 2), tag("forge:ingots/iron", 5), item("minecraft:paper", 3))),
                Map.entry(PACK + "data/tacz/recipe/mag.json", recipe("attachment", "tacz:extended_mag_1", "",
                        "{\"item\":{\"type\":\"forge:partial_nbt\",\"items\":[\"tacz:ammo\"],\"nbt\":\"{AmmoId:\\\"tacz:9mm\\\"}\"}}")),
                Map.entry(PACK + "data/c/tags/item/ingots/iron.json", "{\"values\":[\"minecraft:iron_ingot\"]}"),
                Map.entry(PACK + "data/tacz/index/guns/rpg7.json", "{\"type\":\"launcher\",\"name\":\"gun.rpg7\"}"),
                Map.entry(PACK + "data/tacz/index/ammo/9mm.json", "{\"stack_size\":60}"),
                Map.entry("mods/pack/data/tacz/recipes/ak47.json", recipe("gun", "tacz:ak47_custom", "")),
                Map.entry("tacz/pack/assets/tacz/lang/en_us.json", "{\"gun.rpg7\":\" \"}")));
        // Both players join before any test, so each craft test starts with an empty inventory.
        game.run("join Steve", "join Alex");
    }

    /**
     * Returns null when the id is missing, unlike JobsTest, so assertNull can check that broken is
     * skipped.
     */
    static GunRecipeData entry(String id) {
        return MANAGER.catalog().stream().filter(r -> r.id().toString().equals(id)).findFirst().orElse(null);
    }

    @Test
    void catalogRules() {
        assertEquals("tacz:ak47_custom", entry("tacz:ak47").resultId().toString(), "scan paths override the data packs");
        assertEquals(TaczRecipeManager.GROUP_PISTOL, entry("tacz:glock").group());
        assertEquals(TaczRecipeManager.GROUP_AMMO, entry("tacz:ammo").group(), "ammo ignores its group");
        // The recipe's count of 100 is above the index's stack_size of 60, and the larger value is
        // kept.
        assertEquals(100, entry("tacz:ammo").maxStackSize(), "never below count");
        assertEquals(TaczRecipeManager.GROUP_MISC, entry("tacz:laser").group(), "unknown group");
        assertEquals(TaczRecipeManager.GROUP_MISC, entry("tacz:rpg").group(), "unknown index type");
        assertNull(entry("tacz:rpg").displayName(), "blank translation");
        assertNull(entry("tacz:broken"), "a recipe without a result type is skipped");
        // No forge:gems/diamond tag exists, so the material falls back to minecraft:diamond. The
        // iron tag yields the c: tag's ingot and the fallback only once.
        assertEquals(List.of("minecraft:diamond"), candidates("tacz:kit", 0), "forge fallback");
        assertEquals(List.of("minecraft:iron_ingot"), candidates("tacz:kit", 1), "c: tag and fallback, once");
        assertEquals("tacz:ammo {AmmoId:\"tacz:9mm\"}", entry("tacz:mag").materials().get(0).id() + " " + entry("tacz:mag").materials().get(0).nbt(),
                "a partial-NBT material with an items list and SNBT given as a string");
    }

    static List<String> candidates(String recipe, int material) {
        return entry(recipe).materials().get(material).candidates().stream().map(class_2960::toString).collect(Collectors.toList());
    }

    /**
     * Lists non-empty slots in slot order as "index=stack; ". Comparing two such strings shows
     * whether a craft changed any slot.
     */
    static String inventory(class_3222 player) {
        class_1661 inv = player.method_31548();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inv.method_5439(); i++) {
            if (!inv.method_5438(i).method_7960()) sb.append(i).append('=').append(inv.method_5438(i)).append("; ");
        }
        return sb.toString();
    }

    @Test
    void craftTakesNothingWhenOneMaterialIsShortAndTheLowestSlotFirst() throws Exception {
        class_3222 steve = game.start.player("Steve");
        class_2960 kit = class_2960.method_60655("tacz", "kit");
        // Fills slots 0 to 2 with 2 diamonds, 5 iron and 2 paper. The kit needs 3 paper, so the
        // craft fails and every slot stays as it was.
        game.run("give Steve minecraft:diamond 2", "give Steve minecraft:iron_ingot 5", "give Steve minecraft:paper 2");
        String before = inventory(steve);
        assertFalse(MANAGER.craft(steve, kit));
        assertEquals(before, inventory(steve));
        assertEquals(List.of("§c[TaCZ-Fix] Missing materials for tacz:kit"), steve.messages);

        // Puts 2 more paper in slot 10, for 4 in total. The craft takes both from slot 2 before 1
        // from slot 10, so only slot 10 keeps 1, and the gun goes to the emptied slot 0.
        steve.method_31548().method_5447(10, new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829("paper")), 2));
        assertTrue(MANAGER.craft(steve, kit));
        assertEquals("0=1 tacz:modern_kinetic_gun {minecraft:custom_data={GunId:\"tacz:kit\"}}; 10=1 minecraft:paper; ", inventory(steve));
    }

    @Test
    void creativeCraftsWithoutMaterialsAndUnknownRecipesAreRefused() throws Exception {
        class_3222 alex = game.start.player("Alex");
        assertFalse(MANAGER.craft(alex, class_2960.method_60655("tacz", "nope")));
        // run() prints and clears every player's messages, so afterwards Alex's list holds only
        // the craft message asserted below.
        game.run("creative Alex");
        // Alex's inventory is empty, so this succeeds only because creative skips the material
        // check. It gives 100 ammo carrying the AmmoId and a max stack size of 100.
        assertTrue(MANAGER.craft(alex, class_2960.method_60655("tacz", "ammo")));
        assertEquals("0=100 tacz:ammo {minecraft:custom_data={AmmoId:\"tacz:9mm\"}, minecraft:max_stack_size=100}; ", inventory(alex));
        assertEquals(List.of("§a[TaCZ-Fix] Crafted item.tacz.ammo x100"), alex.messages);
    }
}
