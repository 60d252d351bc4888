/*
 * Starts one game whose directory lies under a folder named data, and checks three jobs against
 * it. Recipes from the scan paths keep their tacz namespace, a failing /reload leaves the catalog
 * as it was while a successful one rebuilds it, and scanAndInject copies unregistered recipes into
 * a world data pack and then triggers a reload after five ticks. The two tests after the first
 * both change the shared game.
 */
package com.lanlavia.tacz;

import static com.lanlavia.tacz.TestGame.PACK;
import static com.lanlavia.tacz.TestGame.item;
import static com.lanlavia.tacz.TestGame.recipe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlavia.tacz.detect.TaczDatapackDetector;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4 and 15: rebuilding the catalog on /reload, and injecting gun-pack recipes the game has not registered. */
class ReloadAndInjectTest {
    @TempDir
    static Path temp;
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        // The game directory lies below a folder named data, as in many server layouts.
        dir = temp.resolve("data/server");
        // The same ak47 JSON is in the data pack and in the mods scan path, so it counts as
        // registered. Only glock is written by the first scanAndInject, which returns 1.
        String ak = recipe("gun", "tacz:ak47", "", item("minecraft:iron_ingot", 3));
        game = new TestGame(dir, Map.of(
                PACK + "pack.mcmeta", "{}",
                PACK + "data/tacz/recipe/ak47.json", ak,
                "mods/pack/data/tacz/recipes/ak47.json", ak,
                "mods/pack/data/tacz/recipes/guns/glock.json", recipe("gun", "tacz:glock", "", item("minecraft:iron_ingot", 2)),
                "tacz/pack/data/tacz/recipes/guns/m4.json", recipe("gun", "tacz:m4", "", item("minecraft:iron_ingot", 4))));
        game.run();
    }

    @Test
    void scanPathsBelowAFolderNamedDataKeepTheirNamespace() {
        assertTrue(TaczRecipeManager.getInstance().catalog().stream().anyMatch(r -> r.id().toString().equals("tacz:guns/m4")));
    }

    static long catalogSize() {
        return TaczRecipeManager.getInstance().catalog().size();
    }

    @Test
    void reloadRebuildsTheCatalogOnlyWhenItSucceeds() throws Exception {
        long before = catalogSize();
        // Adds a valid ammo recipe together with a tag file that is not valid JSON. The reload
        // fails and the catalog keeps its old size; deleting the bad file lets the next reload add
        // exactly the ammo entry.
        TestGame.write(dir, Map.of(PACK + "data/tacz/recipe/ammo.json", recipe("ammo", "tacz:9mm", "", item("minecraft:gunpowder", 1)),
                PACK + "data/c/tags/item/bad.json", "{broken"));
        assertTrue(game.run("reload").contains("[server] reload failed"));
        assertEquals(before, catalogSize());

        Files.delete(dir.resolve(PACK + "data/c/tags/item/bad.json"));
        assertTrue(game.run("reload").contains("[server] reload done"));
        assertEquals(before + 1, catalogSize());
    }

    @Test
    void scanAndInjectCopiesOnlyUnregisteredRecipesThenReloadsFiveTicksLater() throws Exception {
        TaczDatapackDetector detector = TaczDatapackDetector.getInstance();
        assertEquals(1, detector.scanAndInject(game.start.server()));
        Path injected = dir.resolve("world/datapacks/_taczfix_recipes");
        assertTrue(Files.readString(injected.resolve("pack.mcmeta")).contains("\"pack_format\": 48"));
        assertTrue(Files.exists(injected.resolve("data/tacz/recipe/guns/glock.json")));
        assertFalse(Files.exists(injected.resolve("data/tacz/recipe/ak47.json")));
        // A second scan finds nothing new to inject and returns 0.
        assertEquals(0, detector.scanAndInject(game.start.server()));

        // Four ticks after injecting there is no reload, and the fifth triggers it. Five more
        // ticks trigger none, so it happens once.
        assertFalse(game.run("tick 4").contains("Triggering datapack reload"));
        assertTrue(game.run("tick 1").contains("Triggering datapack reload"));
        String debug = game.run("/taczfix debug");
        assertTrue(debug.contains("§7tacz:guns/glock\n"), debug);
        assertTrue(debug.contains("§7tacz:ak47\n"), "the world's packs stay enabled beside the injected one: " + debug);
        assertFalse(game.run("tick 5").contains("Triggering datapack reload"));
    }
}
