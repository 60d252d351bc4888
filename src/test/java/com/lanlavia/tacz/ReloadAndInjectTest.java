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
    static Path dir;
    static TestGame game;

    @BeforeAll
    static void start() throws Exception {
        String ak = recipe("gun", "tacz:ak47", "", item("minecraft:iron_ingot", 3));
        game = new TestGame(dir, Map.of(
                PACK + "pack.mcmeta", "{}",
                PACK + "data/tacz/recipe/ak47.json", ak,
                "mods/pack/data/tacz/recipes/ak47.json", ak,
                "mods/pack/data/tacz/recipes/guns/glock.json", recipe("gun", "tacz:glock", "", item("minecraft:iron_ingot", 2))));
        game.run();
    }

    static long catalogSize() {
        return TaczRecipeManager.getInstance().catalog().size();
    }

    @Test
    void reloadRebuildsTheCatalogOnlyWhenItSucceeds() throws Exception {
        long before = catalogSize();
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
        assertEquals(0, detector.scanAndInject(game.start.server()));

        assertFalse(game.run("tick 4").contains("Triggering datapack reload"));
        assertTrue(game.run("tick 1").contains("Triggering datapack reload"));
        assertTrue(game.run("/taczfix debug").contains("§7tacz:guns/glock"));
        assertFalse(game.run("tick 5").contains("Triggering datapack reload"));
    }
}
