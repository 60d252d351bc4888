/*
 * Shows the recipe catalog held in ClientCatalog as tabs of recipe groups, a paged list for the
 * chosen group, an ingredient grid and a craft button, and sends a CraftPayload carrying the
 * chosen recipe's id when the button is clicked. No list is cached: every frame and every click
 * rebuilds the visible tabs and the filtered recipe list from ClientCatalog, so a catalog update
 * takes effect at once. The only state is the chosen tab, the tab page, the recipe page and a
 * selection index into the whole filtered list. Ingredient counts are summed over the player's
 * inventory for display and for the craft check. Mouse handling turns clicks into screen-relative
 * coordinates and tests them against the same layout constants the drawing code uses.
 */
package com.lanlavia.tacz.client.screen;

import com.lanlavia.tacz.block.GunCraftingTableScreenHandler;
import com.lanlavia.tacz.client.ClientCatalog;
import com.lanlavia.tacz.network.GunRecipeData;
import com.lanlavia.tacz.network.MaterialData;
import com.lanlavia.tacz.network.ModPayloads;
import com.lanlavia.tacz.recipe.Category;
import com.lanlavia.tacz.recipe.ResultStacks;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_746;

/**
 * Compartmentalized gunsmith table UI.
 *
 * <ul>
 *   <li><b>Left</b> — side preview (result item, name, type, craft status)</li>
 *   <li><b>Right top</b> — tab rail to select an item category</li>
 *   <li><b>Right mid</b> — paged recipe list for the chosen category</li>
 *   <li><b>Right mid-right</b> — ingredient grid slots with requirement progress</li>
 *   <li><b>Right bottom</b> — craft button</li>
 *   <li><b>Bottom</b> — player inventory</li>
 * </ul>
 */
public class GunCraftingTableScreen extends class_465<GunCraftingTableScreenHandler> {

    /**
     * Both textures are read from 256x256 sheets starting at u,v 0,0; only the content rectangles
     * below are drawn.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("tacz_recipe_fix", "textures/gui/gun_smith_table.png");
    private static final class_2960 SIDE_TEXTURE =
            class_2960.method_60655("tacz_recipe_fix", "textures/gui/gun_smith_table_side.png");

    // side texture is 256x256, content 0..133 x 0..186
    private static final int SIDE_X = 0, SIDE_Y = 0, SIDE_W = 134, SIDE_H = 187;
    /**
     * Main panel starts two pixels after the side panel's 134 width, and 136 + 208 = 344, the
     * screen width set in the constructor.
     */
    private static final int MAIN_X = 136, MAIN_Y = 27, MAIN_W = 208, MAIN_H = 160;

    // --- right-side layout (relative to screen origin) -------------------------
    // tabs built as framed labeled rectangles
    private static final int TAB_X = 154, TAB_Y = 3;
    private static final int TAB_W = 24, TAB_H = 20;
    /**
     * Seven tabs at 25 px pitch (24 wide plus 1 px gap) form one tab page; pageTabs slices the
     * visible tabs by this count.
     */
    private static final int TABS_PER_PAGE = 7;
    private static final int TAB_PAGE_PREV_X = 318, TAB_PAGE_NEXT_X = 334;
    private static final int TAB_PAGE_Y = 6, TAB_PAGE_W = 12, TAB_PAGE_H = 14;

    /**
     * Six rows of 17 px give a 102 px list area, from y 66 to 168; the click test uses ROWS *
     * ROW_H as its height.
     */
    private static final int LIST_X = 144, LIST_Y = 66, LIST_W = 96, ROW_H = 17, ROWS = 6;
    private static final int LIST_PAGE_PREV_X = 190, LIST_PAGE_NEXT_X = 226,
                             LIST_PAGE_Y = 40, LIST_PAGE_W = 34, LIST_PAGE_H = 12;

    /**
     * A 2x6 grid shows at most 12 materials; material i sits at row i / 2, column i % 2, so index
     * 5 lands at x 254 + 45 = 299, y 62 + 2 * 17 = 96.
     */
    private static final int ING_X = 254, ING_Y = 62, ING_COL_SPACING = 45, ING_ROW_SPACING = 17,
                             ING_SLOT = 18, ING_COLS = 2, ING_ROWS = 6;

    private static final int CRAFT_X = 289, CRAFT_Y = 162, CRAFT_W = 48, CRAFT_H = 18;

    // --- player inventory ------------------------------------------------------
    private static final int INV_SLOT_X = 8, INV_SLOT_Y = 192, INV_ROW_H = 18;

    // --- state -----------------------------------------------------------------
    private class_2960 selectedTab = TaczRecipeManager.GROUP_AMMO;
    /**
     * Index of the first tab on the current tab page divided by TABS_PER_PAGE; pageTabs pulls it
     * back into range when the tab count shrinks.
     */
    private int tabPage = 0;
    private int recipePage = 0;
    /**
     * Index into the full filtered() list for the chosen tab, not into the current page; -1 means
     * nothing is chosen.
     */
    private int selectedRecipeIndex = -1;
    /**
     * Rewritten by drawIngredients on every frame, so it only reflects the hover state of the last
     * frame drawn.
     */
    private int hoveredIngredient = -1;

    public GunCraftingTableScreen(GunCraftingTableScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Width 344 is side panel 134, a 2 px gap and main panel 208.
        this.field_2792 = 344;   // cover side (134) + gap + main (208)
        // Height 264 equals the inventory grid's bottom edge: 192 + 4 rows * 18.
        this.field_2779 = 264;  // 27 + 160 + inv area
        this.field_25269 = 8;
        this.field_25270 = 178;
        this.field_25267 = 144;
        this.field_25268 = 31;
        // default selected tab = first available
        List<class_2960> tabs = visibleTabs();
        // If the catalog has not arrived yet, no tab is visible and GROUP_AMMO stays chosen.
        if (!tabs.isEmpty()) selectedTab = tabs.get(0);
        // default recipe = first in category
        List<GunRecipeData> list = filtered();
        // Selection starts on the first recipe of the chosen tab, or -1 when that tab has none.
        selectedRecipeIndex = list.isEmpty() ? -1 : 0;
    }

    // -------------------------------------------------------------------------
    // helpers
    // -------------------------------------------------------------------------

    /** Only tabs that actually have registered recipes. */
    private List<class_2960> visibleTabs() {
        // Tabs keep the order of defaultTabOrder; a tab appears once if any recipe's group equals
        // it, and groups missing from that order never get a tab.
        List<class_2960> all = TaczRecipeManager.defaultTabOrder();
        List<GunRecipeData> recipes = ClientCatalog.recipes();
        List<class_2960> result = new ArrayList<>();
        for (class_2960 tab : all) {
            for (GunRecipeData r : recipes) {
                // The break stops scanning recipes after the first match, so each tab is added at
                // most once.
                if (r.group() != null && r.group().equals(tab)) { result.add(tab); break; }
            }
        }
        return result;
    }

    private List<class_2960> pageTabs() {
        List<class_2960> all = visibleTabs();
        // Ceiling division with a floor of one page: 9 tabs give (9 + 6) / 7 = 2 pages, and 0 tabs
        // still give 1 page, so tabPage clamps to 0 rather than -1.
        int maxPages = Math.max(1, (all.size() + TABS_PER_PAGE - 1) / TABS_PER_PAGE);
        if (tabPage >= maxPages) tabPage = maxPages - 1;
        // Both bounds are capped at the list size, so an empty tab list yields subList(0, 0)
        // instead of throwing.
        int from = Math.min(tabPage * TABS_PER_PAGE, all.size());
        int to = Math.min(from + TABS_PER_PAGE, all.size());
        return all.subList(from, to);
    }

    private static String tabLabel(class_2960 group) {
        // Chooses the label from the identifier's path alone, ignoring its namespace; any path not
        // listed shows as "Misc".
        switch (group.method_12832()) {
            case "ammo": return "Ammo";
            case "pistol": return "Pistol";
            case "sniper": return "Sniper";
            case "rifle": return "Rifle";
            case "shotgun": return "Shotgun";
            case "smg": return "SMG";
            case "rpg": return "RPG";
            case "mg": return "MG";
            case "scope": return "Scope";
            case "muzzle": return "Muzzle";
            case "stock": return "Stock";
            case "grip": return "Grip";
            case "extended_mag": return "Ext";
            case "laser": return "Laser";
            default: return "Misc";
        }
    }

    private List<GunRecipeData> filtered() {
        // Copies first because the stored list may be the immutable List.of() default, on which
        // removeIf would throw.
        List<GunRecipeData> all = new ArrayList<>(ClientCatalog.recipes());
        // Recipes with a null group are dropped from every tab.
        all.removeIf(r -> r.group() == null || !r.group().equals(selectedTab));
        return all;
    }

    private List<GunRecipeData> pageRecipes() {
        List<GunRecipeData> all = filtered();
        // Same ceiling division as for tabs: 13 recipes give (13 + 5) / 6 = 3 pages, and page 2
        // holds only index 12.
        int maxPages = Math.max(1, (all.size() + ROWS - 1) / ROWS);
        if (recipePage >= maxPages) recipePage = maxPages - 1;
        int from = Math.min(recipePage * ROWS, all.size());
        int to = Math.min(from + ROWS, all.size());
        return all.subList(from, to);
    }

    private String resultName(GunRecipeData rec) {
        // Name order: a non-blank displayName, then the name of the built display stack unless it
        // is empty or "Air", then the prettified path of resultId.
        if (rec.displayName() != null && !rec.displayName().isBlank()) return rec.displayName();
        class_1799 is = ResultStacks.buildDisplay(
                Category.values()[rec.category()], rec.resultId(), rec.count(), rec.ammoCount(), rec.maxStackSize());
        if (!is.method_7960()) {
            String n = is.method_7964().getString();
            if (!n.isEmpty() && !n.equals("Air")) return n;
        }
        return prettify(rec.resultId().method_12832());
    }

    private static String prettify(String raw) {
        // Null or blank input comes back unchanged.
        if (raw == null || raw.isBlank()) return raw;
        // Underscores and hyphens become word breaks and only each word's first letter is
        // upper-cased: "extended_mag" becomes "Extended Mag", "ak-47" becomes "Ak 47".
        String[] words = raw.replace('_', ' ').replace('-', ' ').trim().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.length() == 0 ? raw : sb.toString();
    }

    private boolean isCraftable(GunRecipeData rec) {
        // With no client player, nothing is craftable.
        class_746 player = this.field_22787.field_1724;
        if (player == null) return false;
        // When the player's method_7337 returns true, every recipe counts as craftable without any
        // inventory check.
        if (player.method_7337()) return true;
        class_1661 inv = player.method_31548();
        // Each material is checked on its own against the summed count of all matching slots, so
        // one stack that matches two materials counts toward both.
        for (MaterialData m : rec.materials()) {
            int have = 0;
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 s = inv.method_5438(i);
                if (!s.method_7960() && m.matchesItemOrTag(s)) have += s.method_7947();
            }
            if (have < m.count()) return false;
        }
        return true;
    }

    /**
     * Same slot-summing as isCraftable, but it reaches the player through the static client and
     * skips the method_7337 shortcut, so the grid can show red counts while the button reads
     * Craft.
     */
    private static int haveCount(MaterialData m) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return 0;
        class_1661 inv = mc.field_1724.method_31548();
        int have = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && m.matchesItemOrTag(s)) have += s.method_7947();
        }
        return have;
    }

    private GunRecipeData selectedRecipe() {
        List<GunRecipeData> all = filtered();
        // Returns null for -1 or for an index left past the end after the catalog or tab changes.
        if (selectedRecipeIndex >= 0 && selectedRecipeIndex < all.size()) return all.get(selectedRecipeIndex);
        return null;
    }

    private void clampSelection() {
        List<GunRecipeData> list = filtered();
        // Only an index past the end is pulled back to the last entry; -1 on a non-empty list
        // stays -1.
        if (list.isEmpty()) selectedRecipeIndex = -1;
        else if (selectedRecipeIndex >= list.size()) selectedRecipeIndex = list.size() - 1;
    }

    // -------------------------------------------------------------------------
    // rendering
    // -------------------------------------------------------------------------

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Screen origin; every layout constant is an offset from this point.
        int left = this.field_2776, top = this.field_2800;
        // panels
        context.method_25290(SIDE_TEXTURE, left + SIDE_X, top + SIDE_Y, 0, 0, SIDE_W, SIDE_H, 256, 256);
        // The side sheet is drawn first, then the main sheet at x 136, y 27.
        context.method_25290(TEXTURE, left + MAIN_X, top + MAIN_Y, 0, 0, MAIN_W, MAIN_H, 256, 256);

        drawTabs(context, left, top, mouseX, mouseY);
        drawRecipeList(context, left, top, mouseX, mouseY);
        drawIngredients(context, left, top, mouseX, mouseY);
        drawSidePreview(context, left, top);
        drawCraftButton(context, left, top, mouseX, mouseY);

        // player inventory slots (4 rows, 9 cols) framed nicely
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                int sx = left + INV_SLOT_X + col * 18;
                int sy = top + INV_SLOT_Y + row * INV_ROW_H;
                context.method_25294(sx, sy, sx + 18, sy + 18, 0xFF3F3F3F);
                context.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8b8b8b);
            }
        }
    }

    // --- tabs ------------------------------------------------------------------
    private void drawTabs(class_332 context, int left, int top, int mouseX, int mouseY) {
        List<class_2960> tabs = pageTabs();
        int x = left + TAB_X;
        for (int t = 0; t < tabs.size(); t++) {
            // Tabs step by TAB_W + 1, leaving a 1 px gap; mouseClicked repeats this geometry for
            // hit testing.
            int tx = x + t * (TAB_W + 1);
            boolean selected = tabs.get(t).equals(selectedTab);
            boolean hover = mouseX >= tx && mouseX < tx + TAB_W && mouseY >= top + TAB_Y && mouseY < top + TAB_Y + TAB_H;
            // Selection takes priority over hover for both border and fill colour.
            int border = selected ? 0xFF01FCFC : (hover ? 0xFF9C9C9C : 0xFF373737);
            int fill = selected ? 0xFF2A2A3A : (hover ? 0xFF2A2A2A : 0xFF101010);
            context.method_25294(tx, top + TAB_Y, tx + TAB_W, top + TAB_Y + TAB_H, border);
            context.method_25294(tx + 1, top + TAB_Y + 1, tx + TAB_W - 1, top + TAB_Y + TAB_H - 1, fill);
            // small label text (scaled to fit tab width)
            drawTabLabel(context, tabLabel(tabs.get(t)), tx + TAB_W / 2, top + TAB_Y + TAB_H / 2 - 2, selected ? 0xFF01FCFC : 0xFFFFFFFF);
        }
        // page slider arrows
        drawSmallPageButton(context, left + TAB_PAGE_PREV_X, top + TAB_PAGE_Y, TAB_PAGE_W, TAB_PAGE_H, "<",
                visibleTabs().size() > TABS_PER_PAGE && tabPage > 0, false);
        drawSmallPageButton(context, left + TAB_PAGE_NEXT_X, top + TAB_PAGE_Y, TAB_PAGE_W, TAB_PAGE_H, ">",
                visibleTabs().size() > TABS_PER_PAGE && (tabPage + 1) * TABS_PER_PAGE < visibleTabs().size(), true);
    }

    private void drawTabLabel(class_332 context, String label, int cx, int cy, int color) {
        float scale = 0.62f;
        // Width limit in unscaled text units, since the label is drawn scaled: (24 - 3) / 0.62 =
        // 33.87, truncated to 33, which fits about 20 px after scaling.
        int maxWidth = (int) ((TAB_W - 3) / scale);
        if (this.field_22793.method_1727(label) > maxWidth) {
            // Drops trailing characters until the label plus "…" fits, keeping at least one
            // character.
            while (this.field_22793.method_1727(label + "…") > maxWidth && label.length() > 1) {
                label = label.substring(0, label.length() - 1);
            }
            label = label + "…";
        }
        // Push, translate to the tab centre, scale, draw at 0,0, pop; the pop keeps the scale from
        // leaking into later draws.
        context.method_51448().method_22903();
        context.method_51448().method_46416(cx, cy, 0);
        context.method_51448().method_22905(scale, scale, 1f);
        context.method_25300(this.field_22793, label, 0, 0, color);
        context.method_51448().method_22909();
    }

    private void drawSmallPageButton(class_332 context, int bx, int by, int bw, int bh, String label, boolean enabled, boolean highlight) {
        // A disabled button ignores highlight; highlight only picks the brighter border when
        // enabled.
        int border = !enabled ? 0xFF2A2A2A : (highlight ? 0xFF01FCFC : 0xFF5A5A5A);
        int fill = !enabled ? 0xFF0F0F0F : 0xFF1e1e1e;
        context.method_25294(bx, by, bx + bw, by + bh, border);
        context.method_25294(bx + 1, by + 1, bx + bw - 1, by + bh - 1, fill);
        context.method_25300(this.field_22793, label, bx + bw / 2, by + 2, enabled ? 0xFFFFFFFF : 0xFF555555);
    }

    // --- recipe list -----------------------------------------------------------
    private void drawRecipeList(class_332 context, int left, int top, int mouseX, int mouseY) {
        List<GunRecipeData> page = pageRecipes();
        int listBase = top + LIST_Y;

        // page buttons
        int maxPages = Math.max(1, (filtered().size() + ROWS - 1) / ROWS);
        // The prev button also carries the page indicator, e.g. "< 2/3".
        drawSmallPageButton(context, left + LIST_PAGE_PREV_X, top + LIST_PAGE_Y, LIST_PAGE_W, LIST_PAGE_H,
                "< " + (recipePage + 1) + "/" + maxPages, recipePage > 0, false);
        // Next is enabled only while a later row exists: with 13 recipes, page 1 gives 12 < 13
        // (enabled), page 2 gives 18 < 13 (disabled).
        drawSmallPageButton(context, left + LIST_PAGE_NEXT_X, top + LIST_PAGE_Y, LIST_PAGE_W, LIST_PAGE_H,
                ">", (recipePage + 1) * ROWS < filtered().size(), true);

        // rows
        int firstIndex = recipePage * ROWS;
        // Rows are indexed absolutely as recipePage * ROWS + r so they can be compared with
        // selectedRecipeIndex.
        for (int r = 0; r < page.size(); r++) {
            int idx = firstIndex + r;
            if (idx >= filtered().size()) break;
            GunRecipeData rec = filtered().get(idx);
            int rowY = listBase + r * ROW_H;
            boolean selected = idx == selectedRecipeIndex;
            boolean hover = mouseX >= left + LIST_X && mouseX < left + LIST_X + LIST_W
                    && mouseY >= rowY && mouseY < rowY + ROW_H;
            // Computed for every row on every frame, each call scanning the whole inventory once
            // per material.
            boolean craftable = isCraftable(rec);

            // row bg
            int bg = selected ? 0x883D5A6A : (hover ? 0x552A3A4A : 0x000000);
            // A background of 0 means no fill, so unselected, unhovered rows are skipped; the fill
            // stops 1 px short of the next row.
            if (bg != 0) context.method_25294(left + LIST_X, rowY, left + LIST_X + LIST_W, rowY + ROW_H - 1, bg);

            // result item
            class_1799 result = ResultStacks.buildDisplay(
                    Category.values()[rec.category()], rec.resultId(), rec.count(),
                    rec.ammoCount(), rec.maxStackSize());
            if (!result.method_7960()) {
                context.method_51427(result, left + LIST_X + 1, rowY);
            }
            String name = resultName(rec);
            // The count suffix applies only when ammoCount is 0, e.g. count 3 gives "Name x3";
            // ammo-count recipes show no suffix.
            if (rec.count() > 1 && rec.ammoCount() == 0) name = name + " x" + rec.count();
            int nameColor = selected ? 0xFF01FCFC : (craftable ? 0xFFFFFFFF : 0xFF9A9A9A);
            // trim name to fit
            int maxWidth = LIST_W - 19;
            if (this.field_22793.method_1727(name) > maxWidth) {
                while (this.field_22793.method_1727(name + "…") > maxWidth && name.length() > 1)
                    name = name.substring(0, name.length() - 1);
                name = name + "…";
            }
            context.method_25303(this.field_22793, name, left + LIST_X + 19, rowY + 4, nameColor);
        }
        if (filtered().isEmpty()) {
            // The empty message is centred on the main panel rather than the narrower list column.
            context.method_25300(this.field_22793, "No recipes", left + MAIN_X + MAIN_W / 2, top + LIST_Y, 0xFF909090);
        }
    }

    // --- ingredients grid ------------------------------------------------------
    private void drawIngredients(class_332 context, int left, int top, int mouseX, int mouseY) {
        GunRecipeData rec = selectedRecipe();
        if (rec == null) return;
        List<MaterialData> mats = rec.materials();
        // Reset each frame so the hover from an earlier frame does not carry over.
        hoveredIngredient = -1;
        for (int r = 0; r < ING_ROWS; r++)
            for (int c = 0; c < ING_COLS; c++) {
                int matIndex = r * ING_COLS + c;
                // This break leaves only the column loop, but later rows have larger indices and
                // break too; with 3 materials, indices 3, 4, and so on are all skipped.
                if (matIndex >= mats.size()) break;
                MaterialData m = mats.get(matIndex);
                int sx = left + ING_X + c * ING_COL_SPACING;
                int sy = top + ING_Y + r * ING_ROW_SPACING;
                boolean hover = mouseX >= sx && mouseX < sx + ING_SLOT
                        && mouseY >= sy && mouseY < sy + ING_SLOT;

                context.method_25294(sx, sy, sx + ING_SLOT, sy + ING_SLOT, 0xFF3F3F3F);
                context.method_25294(sx + 1, sy + 1, sx + ING_SLOT - 1, sy + ING_SLOT - 1, 0xFF8b8b8b);

                int have = haveCount(m);
                boolean enough = have >= m.count();

                class_1799 icon = m.displayStack();
                if (!icon.method_7960()) {
                    context.method_51427(icon, sx + 1, sy + 1);
                }
                // count text bottom-right
                String cstr = "x" + m.count();
                // Right-aligns the required count inside the slot, 9 px above its bottom edge,
                // green when the inventory holds enough and red otherwise.
                context.method_25303(this.field_22793, cstr,
                        sx + ING_SLOT - 1 - this.field_22793.method_1727(cstr),
                        sy + ING_SLOT - 9, enough ? 0xFF55FF55 : 0xFFFF5555);
                // The translucent red overlay is drawn after the icon and text, so it tints both.
                if (!enough) {
                    // red overlay to indicate missing
                    context.method_25294(sx + 1, sy + 1, sx + ING_SLOT - 1, sy + ING_SLOT - 1, 0x44FF0000);
                }

                if (hover) {
                    hoveredIngredient = matIndex;
                    // tooltip: name + have/count
                    List<class_2561> lines = new ArrayList<>();
                    // Falls back to the material id string when the material has no display stack.
                    String label = icon.method_7960() ? m.id().toString() : icon.method_7964().getString();
                    lines.add(class_2561.method_43470(label));
                    // The § codes are Minecraft formatting codes: §a green for the tick, §c red
                    // for the cross.
                    lines.add(class_2561.method_43470(have + " / " + m.count()
                            + (enough ? " §a✓" : " §c✗")));
                    context.method_51434(this.field_22793, lines, mouseX, mouseY);
                }
            }
    }

    // --- side preview ----------------------------------------------------------
    private void drawSidePreview(class_332 context, int left, int top) {
        GunRecipeData rec = selectedRecipe();
        if (rec == null) return;

        // big item icon
        class_1799 result = ResultStacks.buildDisplay(
                Category.values()[rec.category()], rec.resultId(), rec.count(),
                rec.ammoCount(), rec.maxStackSize());
        if (!result.method_7960()) {
            // The 16 px icon is drawn at 2x scale, so 16 is subtracted to centre its 32 px width:
            // 0 + 67 - 16 = 51.
            int cx = left + SIDE_X + SIDE_W / 2 - 16;
            int cy = top + SIDE_Y + 28;
            context.method_51448().method_22903();
            context.method_51448().method_46416(cx, cy, 0);
            context.method_51448().method_22905(2f, 2f, 1f);
            context.method_51427(result, 0, 0);
            context.method_51448().method_22909();
        }

        // text fields
        String name = resultName(rec);
        context.method_25300(this.field_22793, name, left + SIDE_X + SIDE_W / 2, top + SIDE_Y + 62, 0xFFFFFFFF);
        // The type line is the Category enum constant's name as declared.
        String type = Category.values()[rec.category()].name();
        context.method_25300(this.field_22793, type, left + SIDE_X + SIDE_W / 2, top + SIDE_Y + 74, 0xFFB0B0B0);
        boolean craftable = isCraftable(rec);
        context.method_25300(this.field_22793, craftable ? "Ready" : "Ingredients", left + SIDE_X + SIDE_W / 2, top + SIDE_Y + 168, craftable ? 0xFF55FF55 : 0xFFAAAAAA);
    }

    // --- craft button ----------------------------------------------------------
    private void drawCraftButton(class_332 context, int left, int top, int mouseX, int mouseY) {
        GunRecipeData rec = selectedRecipe();
        // With no selected recipe the button stays in its locked look.
        boolean craftable = rec != null && isCraftable(rec);
        boolean hover = mouseX >= left + CRAFT_X && mouseX < left + CRAFT_X + CRAFT_W
                && mouseY >= top + CRAFT_Y && mouseY < top + CRAFT_Y + CRAFT_H;
        int border = !craftable ? 0xFF373737 : (hover ? 0xFF01FCFC : 0xFF9C9C9C);
        int fill = !craftable ? 0xFF151515 : 0xFF2A3A2A;
        context.method_25294(left + CRAFT_X, top + CRAFT_Y, left + CRAFT_X + CRAFT_W, top + CRAFT_Y + CRAFT_H, border);
        context.method_25294(left + CRAFT_X + 1, top + CRAFT_Y + 1,
                left + CRAFT_X + CRAFT_W - 1, top + CRAFT_Y + CRAFT_H - 1, fill);
        context.method_25300(this.field_22793,
                craftable ? "Craft" : "Locked",
                left + CRAFT_X + CRAFT_W / 2, top + CRAFT_Y + 5,
                craftable ? 0xFFFFFFFF : 0xFF707070);
    }

    // -------------------------------------------------------------------------
    // input
    // -------------------------------------------------------------------------
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Converts to screen-relative coordinates so hit tests compare with the layout
            // constants directly.
            double lx = mouseX - this.field_2776, ly = mouseY - this.field_2800;
            // tabs
            List<class_2960> tabs = pageTabs();
            int x = TAB_X;
            for (int t = 0; t < tabs.size(); t++) {
                int tx = x + t * (TAB_W + 1);
                if (lx >= tx && lx < tx + TAB_W && ly >= TAB_Y && ly < TAB_Y + TAB_H) {
                    // Choosing a tab resets the recipe page and selects the tab's first recipe, or
                    // -1 if it has none; tabPage is left unchanged.
                    selectedTab = tabs.get(t); recipePage = 0;
                    List<GunRecipeData> list = filtered();
                    selectedRecipeIndex = list.isEmpty() ? -1 : 0;
                    return true;
                }
            }
            // tab pages
            if (lx >= TAB_PAGE_PREV_X && lx < TAB_PAGE_PREV_X + TAB_PAGE_W && ly >= TAB_PAGE_Y && ly < TAB_PAGE_Y + TAB_PAGE_H && tabPage > 0) { tabPage--; return true; }
            // Paging is allowed under the same conditions that enable the drawn arrows, so a
            // disabled arrow ignores clicks.
            if (lx >= TAB_PAGE_NEXT_X && lx < TAB_PAGE_NEXT_X + TAB_PAGE_W && ly >= TAB_PAGE_Y && ly < TAB_PAGE_Y + TAB_PAGE_H && (tabPage + 1) * TABS_PER_PAGE < visibleTabs().size()) { tabPage++; return true; }
            // list pages
            int maxPages = Math.max(1, (filtered().size() + ROWS - 1) / ROWS);
            // Turning a page moves the selection to that page's first row, e.g. going from page 0
            // to page 1 selects index 6.
            if (lx >= LIST_PAGE_PREV_X && lx < LIST_PAGE_PREV_X + LIST_PAGE_W && ly >= LIST_PAGE_Y && ly < LIST_PAGE_Y + LIST_PAGE_H && recipePage > 0) { recipePage--; selectedRecipeIndex = recipePage * ROWS; clampSelection(); return true; }
            if (lx >= LIST_PAGE_NEXT_X && lx < LIST_PAGE_NEXT_X + LIST_PAGE_W && ly >= LIST_PAGE_Y && ly < LIST_PAGE_Y + LIST_PAGE_H && (recipePage + 1) * ROWS < filtered().size()) { recipePage++; selectedRecipeIndex = recipePage * ROWS; clampSelection(); return true; }
            // recipe list
            if (lx >= LIST_X && lx < LIST_X + LIST_W && ly >= LIST_Y && ly < LIST_Y + ROWS * ROW_H) {
                // Row is the floored offset divided by 17: ly = 100 gives 34 / 17 = 2, so idx is
                // recipePage * 6 + 2.
                int row = (int) ((ly - LIST_Y) / ROW_H);
                int idx = recipePage * ROWS + row;
                List<GunRecipeData> list = filtered();
                // Clicks on empty rows below the last recipe keep the current selection but still
                // consume the click.
                if (idx < list.size()) selectedRecipeIndex = idx;
                return true;
            }
            // craft
            if (lx >= CRAFT_X && lx < CRAFT_X + CRAFT_W && ly >= CRAFT_Y && ly < CRAFT_Y + CRAFT_H) {
                GunRecipeData rec = selectedRecipe();
                // The request is sent only when the client-side check passes; the click is
                // consumed even when nothing is sent.
                if (rec != null && isCraftable(rec)) {
                    ClientPlayNetworking.send(new ModPayloads.CraftPayload(rec.id()));
                }
                return true;
            }
        }
        // Other buttons and clicks outside every custom area go to the superclass handler.
        return super.method_25402(mouseX, mouseY, button);
    }
}
