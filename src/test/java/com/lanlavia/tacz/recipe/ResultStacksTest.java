/*
 * Tests ResultStacks' partial NBT match and shows that, with the gun mod's items unregistered,
 * every category builds an empty result stack. It also shows that a crafting attempt through
 * TaczRecipeManager is refused with a chat message.
 */
package com.lanlavia.tacz.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1863;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.minecraft.class_2522;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs without the gun mod's items: nothing here registers them. */
class ResultStacksTest {

    /**
     * Both sides are parsed from SNBT, and a null stays null.
     */
    static boolean matches(String actual, String recipe) throws CommandSyntaxException {
        return ResultStacks.partialMatches(actual == null ? null : class_2522.method_10718(actual),
                recipe == null ? null : class_2522.method_10718(recipe));
    }

    @Test
    void partialMatchNeedsEveryRecipeKeyWithTheSameTagType() throws Exception {
        assertTrue(matches("{GunId:\"tacz:ak\",Ammo:30}", "{GunId:\"tacz:ak\"}"));
        // Two nulls match, but a null stack tag fails even against an empty compound.
        assertTrue(matches(null, null));
        assertFalse(matches(null, "{}"));
        assertFalse(matches("{Ammo:30}", "{GunId:\"tacz:ak\"}"));
        // In SNBT, 1 is an int and true is a byte, so the types differ and the match fails even
        // though the values agree.
        assertFalse(matches("{Ammo:1}", "{Ammo:true}"));
        assertFalse(matches("{A:{B:1,C:2}}", "{A:{B:2}}"));
        // Nested compounds are matched the same partial way, so the extra C:2 is allowed but B:1
        // against B:2 fails.
        assertTrue(matches("{A:{B:1,C:2}}", "{A:{B:1}}"));
    }

    @Test
    void listsMatchOneWay() throws Exception {
        // Every assert here fits this rule: each element of the stack's list must partially match
        // some element of the recipe's list. So [a,a] passes against [a,b], c fails, and any
        // element fails against an empty list.
        assertTrue(matches("{L:[\"a\",\"a\"]}", "{L:[\"a\",\"b\"]}"));
        assertFalse(matches("{L:[\"a\",\"c\"]}", "{L:[\"a\",\"b\"]}"));
        assertTrue(matches("{L:[{K:1,X:2}]}", "{L:[{K:1}]}"));
        assertTrue(matches("{L:[]}", "{L:[]}"));
        assertFalse(matches("{L:[\"a\"]}", "{L:[]}"));
    }

    @Test
    void craftingIsRefusedWithoutTheGunModsItems(@TempDir Path dir) throws Exception {
        for (Category category : Category.values()) {
            // Each category, given any count or attachments, yields an empty stack while the items
            // are missing.
            assertTrue(ResultStacks.build(category, class_2960.method_60655("tacz", "x"), 1, 5, 60, Map.of("scope", "tacz:s")).method_7960());
        }
        Path recipe = dir.resolve("tacz/pack/data/tacz/recipes/ak.json");
        Files.createDirectories(recipe.getParent());
        Files.writeString(recipe, "{\"type\":\"tacz:gun_smith_table_crafting\",\"result\":{\"type\":\"gun\",\"id\":\"tacz:ak\"}}");
        MinecraftServer server = new MinecraftServer(dir, new class_1863());
        server.loadDataPacks();
        TaczRecipeManager manager = TaczRecipeManager.getInstance();
        // The scan path is the tacz folder just written, so reload finds the ak recipe file.
        manager.addScanPath(dir.resolve("tacz").toString());
        manager.reload(server);
        class_3222 player = new class_3222(server, "P");
        player.setCreative(true);
        // Even a creative player is refused. The refusal sends exactly one red message naming the
        // missing mod.
        assertFalse(manager.craft(player, class_2960.method_60655("tacz", "ak")));
        assertEquals(List.of("§c[TaCZ-Fix] TaCZ items are not available - is TaCZ installed?"), player.messages);
    }
}
