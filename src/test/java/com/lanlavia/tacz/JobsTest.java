/*
 * Plays one shared session in a fixed order, with one short test per job. @BeforeAll writes a
 * zipped mod with its own recipe and a data pack into a temporary game directory, starts the game
 * and joins Steve. Each @Order test builds on earlier ones: the table placed in 5 is used in 6,
 * the screen opened in 6 is rendered and clicked in 7, and the ingots given in 7 are spent in 8.
 * Tests check the printed output and also read the server, player inventories and the
 * TaczRecipeManager catalog directly.
 */
package com.lanlavia.tacz;

import static com.lanlavia.tacz.TestGame.PACK;
import static com.lanlavia.tacz.TestGame.item;
import static com.lanlavia.tacz.TestGame.recipe;
import static com.lanlavia.tacz.TestGame.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.lanlavia.tacz.client.ClientCatalog;
import com.lanlavia.tacz.network.GunRecipeData;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** One short test a job, played as one session through the start. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {
    /**
     * Static, so the whole ordered session shares one directory and one running game.
     */
    @TempDir
    static Path dir;
    static TestGame game;
    static String startup;

    @BeforeAll
    static void start() throws Exception {
        // The zip's recipe sits under data/extra_guns/recipes. Test 2 expects it in the catalog as
        // extra_guns:m4.
        TestGame.zip(dir.resolve("mods/extra.zip"), Map.of(
                "data/extra_guns/recipes/m4.json", recipe("gun", "extra_guns:m4", "", tag("forge:ingots/iron", 12))));
        // ak47 asks for the forge:ingots/iron tag, while only c:ingots/iron is defined, listing
        // minecraft:iron_ingot. Test 2 expects the material to resolve to that ingot. The index
        // files give the gun's type and name and the ammo's stack size of 60.
        game = new TestGame(dir, Map.of(
                PACK + "pack.mcmeta", "{}",
                PACK + "data/tacz/recipe/ak47.json", recipe("gun", "tacz:ak47", "",
                        tag("forge:ingots/iron", 10), item("minecraft:gunpowder", 2)),
                PACK + "data/tacz/recipe/ammo_9mm.json", recipe("ammo", "tacz:9mm", ",\"count\":30", item("minecraft:gunpowder", 1)),
                PACK + "data/tacz/recipe/scope.json", recipe("attachment", "tac:acog", "",
                        "{\"item\":{\"type\":\"forge:partial_nbt\",\"item\":\"tacz:modern_kinetic_gun\",\"nbt\":{\"GunId\":\"tacz:ak47\"}}}"),
                PACK + "data/c/tags/item/ingots/iron.json", "{\"values\":[\"minecraft:iron_ingot\"]}",
                PACK + "data/tacz/index/guns/ak47.json", "{\"type\":\"rifle\",\"name\":\"gun.ak47\"}",
                PACK + "data/tacz/index/ammo/9mm.json", "{\"name\":\"ammo.9mm\",\"stack_size\":60}",
                "tacz/pack/assets/tacz/lang/en_us.json", "{\"gun.ak47\":\"AK-47\",\"ammo.9mm\":\"9mm\"}"));
        // startup keeps the text printed by the first run(), which test 1 searches.
        startup = game.run();
        game.run("join Steve");
    }

    /**
     * Throws NoSuchElementException when the id is not in the catalog, which fails the test.
     */
    static GunRecipeData catalogEntry(String id) {
        return TaczRecipeManager.getInstance().catalog().stream()
                .filter(r -> r.id().toString().equals(id)).findFirst().orElseThrow();
    }

    @Test
    @Order(1)
    void initialisesTheModAndListsTheTableInTheFunctionalGroup() {
        assertTrue(startup.contains("[item group] functional_blocks: tacz_recipe_fix:gun_crafting_table"), startup);
        assertTrue(startup.contains("Initialized for 1.21.1"), startup);
    }

    @Test
    @Order(2)
    void buildsTheCatalogFromDataPacksAndGunPacks() {
        // The group follows the index's "rifle" type, and the name comes from gun.ak47 through the
        // pack's language file.
        GunRecipeData ak = catalogEntry("tacz:ak47");
        assertEquals(TaczRecipeManager.GROUP_RIFLE, ak.group());
        assertEquals("AK-47", ak.displayName());
        assertEquals(java.util.List.of(class_2960.method_60655("minecraft", "iron_ingot")), ak.materials().get(0).candidates());
        GunRecipeData ammo = catalogEntry("tacz:ammo_9mm");
        assertEquals(TaczRecipeManager.GROUP_AMMO, ammo.group());
        assertEquals(60, ammo.maxStackSize());
        assertEquals("extra_guns:m4", catalogEntry("extra_guns:m4").resultId().toString());
    }

    @Test
    @Order(3)
    void rewritesPartialNbtWhileDataPacksLoad() {
        // Reads the scope recipe's JSON as the server holds it after loading. The
        // forge:partial_nbt material has become fabric:type tacz:nbt, with its object turned into
        // an SNBT string, and the result id differs from the one in the file.
        JsonObject scope = game.start.server().method_3772().method_8126().stream()
                .filter(e -> e.comp_1932().toString().equals("tacz:scope")).map(e -> (JsonObject) e.comp_1933())
                .findFirst().orElseThrow();
        JsonObject material = scope.getAsJsonArray("materials").get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals("tacz:nbt", material.get("fabric:type").getAsString());
        assertEquals("{GunId:\"tacz:ak47\"}", material.get("nbt").getAsString());
        assertEquals("tacz:scope_acog_ta31", scope.getAsJsonObject("result").get("id").getAsString());
    }

    @Test
    @Order(4)
    void resendsRecipesSixtyTicksAfterJoiningDroppingPlayersGoneAndTheClientLogsTheCount() throws Exception {
        // Steve joined in @BeforeAll, and no earlier test ticks, so ticks 1 to 59 send nothing and
        // tick 60 sends the sync. The 3 recipes are the data pack's ak47, ammo_9mm and scope.
        assertFalse(game.run("tick 59").contains("recipe sync"));
        String out = game.run("tick 1");
        assertTrue(out.contains("[network] recipe sync (3 recipes) to Steve"), out);
        assertTrue(out.contains("Client synced recipes. Total recipes found: 3"), out);
        game.run("join Gone");
        game.start.player("Gone").method_14231();
        out = game.run("tick 60");
        // Over the next 60 ticks no sync goes out at all: none to the removed Gone, and no second
        // one to Steve.
        assertFalse(out.contains("recipe sync") || out.contains("Gone"), out);
    }

    @Test
    @Order(5)
    void placesTheTableFacingThePlayerAndTurnsIt() throws Exception {
        // The table is placed at 0 64 0, which tests 6 and 8 use through the open screen. The
        // facing is checked after placement, after a rotation and after a mirror.
        game.run("place Steve 0 64 0 north");
        class_2680 state = game.start.server().getOverworld().method_8320(new class_2338(0, 64, 0));
        assertEquals(class_2350.field_11035, state.method_11654(class_2383.field_11177));
        assertTrue(game.start.server().getOverworld().method_8321(new class_2338(0, 64, 0)) instanceof com.lanlavia.tacz.block.GunCraftingTableBlockEntity);
        assertEquals(class_2350.field_11039, state.method_26186(class_2470.field_11463).method_11654(class_2383.field_11177));
        class_2680 mirrored = state.method_26185(class_2415.field_11300);
        assertEquals(class_2350.field_11043, mirrored.method_11654(class_2383.field_11177));
    }

    @Test
    @Order(6)
    void usingTheTableSendsTheCatalogThenOpensTheScreen() throws Exception {
        String out = game.run("use Steve 0 64 0");
        // The catalog payload is printed before the open-screen packet, so the client holds the
        // catalog when the screen opens. The client's copy then equals the server's.
        assertTrue(out.indexOf("payload tacz_recipe_fix:catalog") < out.indexOf("open screen tacz_recipe_fix:gun_crafting_table"), out);
        assertTrue(out.contains("[client] screen GunCraftingTableScreen"), out);
        assertEquals(TaczRecipeManager.getInstance().catalog(), ClientCatalog.recipes());
    }

    @Test
    @Order(7)
    void browsesTabsAndShowsIngredientCounts() throws Exception {
        // With no mouse position, the first view shows the Ammo title and the ammo recipe's count
        // of 30 from its JSON.
        String out = game.run("render");
        assertTrue(out.contains("text centered \"Ammo\" at 0,0 #FF01FCFC"), out);
        assertTrue(out.contains("text \"9mm x30\""), out);
        // 15 ingots land in slot 0 before the click at 180,10 changes the tab. Hovering at 254,62
        // then shows 15 held against 10 needed.
        game.run("give Steve minecraft:iron_ingot 15", "click 180 10");
        out = game.run("render 254 62");
        assertTrue(out.contains("text centered \"AK-47\" at 215,110"), out);
        assertTrue(out.contains("tooltip item.minecraft.iron_ingot | 15 / 10"), out);
        assertTrue(out.contains("text centered \"Locked\""), out);
    }

    @Test
    @Order(8)
    void craftsTheSelectedRecipeOnTheServer() throws Exception {
        // Gunpowder goes into slot 1, beside the 15 ingots in slot 0. The click at 300,170 sends
        // the craft payload, and the server takes 10 ingots and both gunpowder. Slot 0 keeps 5 and
        // the gun fills the emptied slot 1.
        String out = game.run("give Steve minecraft:gunpowder 2", "click 300 170");
        assertTrue(out.contains("payload tacz_recipe_fix:craft from Steve"), out);
        assertTrue(out.contains("[chat Steve] §a[TaCZ-Fix] Crafted item.tacz.modern_kinetic_gun x1"), out);
        class_1799 slot1 = game.start.player("Steve").method_31548().method_5438(1);
        assertEquals("1 tacz:modern_kinetic_gun {minecraft:custom_data={GunId:\"tacz:ak47\"}}", slot1.toString());
        assertEquals(5, game.start.player("Steve").method_31548().method_5438(0).method_7947());
    }

    @Test
    @Order(9)
    void commandsReportCheckResyncAndDebug() throws Exception {
        // The check reports 3 registered recipes but 4 table recipes, because the zip's
        // extra_guns:m4 is in the catalog without being registered.
        assertTrue(game.run("/taczfix check").contains("Gunpack recipes registered: 3 | §6Gun Crafting Table recipes: 4 | Injected: 0"));
        // The command does not deliver, so "tick 1" is what sends the queued syncs. Only Steve has
        // a client, so only his sync prints as "recipe sync".
        String out = game.run("join Alex", "/taczfix resync", "tick 1");
        assertTrue(out.contains("Recipe resync sent to 3 players"), out);
        assertTrue(out.contains("[network] recipe sync (3 recipes) to Steve"), out);
        assertTrue(game.run("/taczfix debug").contains("§7tacz:ak47\n  §7tacz:ammo_9mm\n  §7tacz:scope\n§eTotal: 3"));
        // An unknown subcommand is a syntax error, printed by run as a [command] line.
        assertTrue(game.run("/taczfix nope").contains("Unknown or incomplete command"));
    }
}
