/*
 * Drives the gun crafting table screen on the client, with no server round trip for the clicks.
 * One game is started for the whole class and Steve joins it. Each test then sets a recipe catalog
 * on the client, opens a fresh screen over Steve's inventory and clicks at offsets from the
 * screen's corner. It reads back the draw calls the screen records into a new draw context. The
 * asserts cover tabs paging by seven, recipe rows paging by six, a selection kept within a
 * shrunken catalog, and a craft packet sent only once the materials are held.
 */
package com.lanlavia.tacz.client.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlavia.tacz.block.GunCraftingTableScreenHandler;
import com.lanlavia.tacz.client.ClientCatalog;
import com.lanlavia.tacz.network.GunRecipeData;
import com.lanlavia.tacz.network.MaterialData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import start.Start;

/** The screen's paging, selection and craft button, over catalogs set on the client. */
class GunCraftingTableScreenTest {
    /**
     * Shared by every test in the class, so Steve's inventory carries over between tests; the
     * paper given in craftIsRequestedOnlyWhenCraftable stays with him.
     */
    static Start start;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        start = new Start(dir, System.out);
        // Steve must be present before any test runs, since open reads the inventory of the
        // client's player and the give command names him.
        start.run("join Steve");
    }

    /**
     * The id path is the name lowercased, the group goes under the tacz namespace, and the display
     * name is the name as given; so recipe("R3", "ammo") has id tacz:r3 and is drawn as "R3".
     */
    static GunRecipeData recipe(String name, String group, MaterialData... materials) {
        return new GunRecipeData(class_2960.method_60655("tacz", name.toLowerCase()), (byte) 1, class_2960.method_60655("tacz", group),
                class_2960.method_60655("tacz", "9mm"), 1, 0, 64, List.of(materials), name);
    }

    /** Opens a new screen over this catalog and answers the draw calls after the clicks (X Y from its corner). */
    static String open(List<GunRecipeData> catalog, int... clicks) throws Exception {
        // The catalog is client-wide state rather than part of the screen:
        // selectionIsClampedAfterTheCatalogShrinks swaps it under a screen that is already open.
        ClientCatalog.set(catalog);
        class_1661 inventory = class_310.method_1551().field_1724.method_31548();
        class_310.method_1551().method_1507(new GunCraftingTableScreen(new GunCraftingTableScreenHandler(1, inventory), inventory,
                class_2561.method_43470("Table")));
        // Clicks come in X Y pairs, so the array must have an even length; 340, 10, 160, 10 is two
        // clicks.
        for (int i = 0; i < clicks.length; i += 2) click(clicks[i], clicks[i + 1]);
        return render();
    }

    static GunCraftingTableScreen screen() {
        // This is the screen set by method_1507 in open; the cast fails if any other screen is
        // current.
        return (GunCraftingTableScreen) class_310.method_1551().field_1755;
    }

    /** A left click, X Y from the screen's corner; what the client sends stays unsent. */
    static void click(int x, int y) {
        screen().method_25402(screen().getX() + x, screen().getY() + y, 0);
    }

    static String render() {
        GunCraftingTableScreen screen = screen();
        net.minecraft.class_332 context = new net.minecraft.class_332();
        // The mouse is placed at -1000,-1000, far outside the screen, so the drawn output does not
        // hang on a pointer position.
        screen.method_25394(context, -1000, -1000, 0f);
        return String.join("\n", context.calls);
    }

    static List<GunRecipeData> ammo(int n) {
        List<GunRecipeData> list = new ArrayList<>();
        // Gives n recipes, R0 to R(n-1), all in the ammo group.
        for (int i = 0; i < n; i++) list.add(recipe("R" + i, "ammo"));
        return list;
    }

    @Test
    void tabsPageBySeven() throws Exception {
        List<GunRecipeData> catalog = new ArrayList<>();
        for (String group : List.of("ammo", "pistol", "sniper", "rifle", "shotgun", "smg", "rpg", "mg", "scope")) {
            catalog.add(recipe(group.toUpperCase(), group));
        }
        // With nine groups, the first page holds seven tabs, ammo through rpg. So RPG is drawn but
        // MG, the eighth, is not.
        String first = open(catalog);
        assertTrue(first.contains("text centered \"RPG\""), first);
        assertFalse(first.contains("text centered \"MG\""), first);
        // Judging by the asserts, the clicks turn to the second tab page and pick MG there. MG is
        // then drawn both on its tab and as the selected name at 215,110, and the Ammo tab is
        // gone.
        String second = open(catalog, 340, 10, 160, 10);
        assertTrue(second.contains("text centered \"MG\" at 0,0 #FF01FCFC"), second);
        assertTrue(second.contains("text centered \"MG\" at 215,110"), second);
        assertFalse(second.contains("\"Ammo\""), second);
    }

    @Test
    void recipesPageBySixAndRowsSelect() throws Exception {
        // Thirteen recipes at six a page give three pages (6, 6, 1). After the page click the
        // screen shows 2/3, with R6 to R11, so the row click at 150,105 (the third row) selects
        // R8, and R5 from page 1 is no longer drawn.
        String page2 = open(ammo(13), 240, 45, 150, 105);
        assertTrue(page2.contains("\"< 2/3\""), page2);
        assertTrue(page2.contains("text centered \"R8\" at 215,110"), page2);
        assertFalse(page2.contains("text \"R5\""), page2);
    }

    @Test
    void selectionIsClampedAfterTheCatalogShrinks() throws Exception {
        // The two page clicks reach page 3, whose only row is R12. After the catalog drops to five
        // recipes and one more click, the selection is clamped to R4, the last index, on a single
        // page 1/1.
        open(ammo(13), 240, 45, 240, 45);
        ClientCatalog.set(ammo(5));
        click(200, 45);
        String out = render();
        assertTrue(out.contains("text centered \"R4\" at 215,110"), out);
        assertTrue(out.contains("\"< 1/1\""), out);
    }

    @Test
    void craftIsRequestedOnlyWhenCraftable() throws Exception {
        // Type byte 0 with minecraft:paper and count 2. Steve holds no paper yet, so the button
        // reads Locked and clicking it sends nothing.
        MaterialData paper = new MaterialData((byte) 0, class_2960.method_60655("minecraft", "paper"), 2, null, null);
        String out = open(List.of(recipe("P", "ammo", paper)));
        assertTrue(out.contains("\"Locked\""), out);
        assertTrue(class_310.method_1551().method_1562().sent.isEmpty());
        click(300, 170);
        assertTrue(class_310.method_1551().method_1562().sent.isEmpty());
        // Giving exactly the two required paper turns the button into Craft, and the same click at
        // 300,170 now puts a packet in the client's sent list.
        start.run("give Steve minecraft:paper 2");
        assertTrue(render().contains("\"Craft\""));
        click(300, 170);
        assertFalse(class_310.method_1551().method_1562().sent.isEmpty());
    }
}
