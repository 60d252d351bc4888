/*
 * Builds and serves a registry of gun-smith-table crafting recipes and performs crafts against a
 * player's inventory. reload gathers lang entries and index metadata first, then parses recipes
 * from the server resource manager and, after that, from loose JSON files and .jar/.zip archives
 * under the directories added with addScanPath. The results replace the recipes map and the client
 * catalog together at the end. Index metadata supplies each result's tab, display-name lang key
 * and ammo stack size, and tag materials are expanded into concrete item ids at parse time. craft
 * looks a recipe up by id, checks every material against the inventory before taking any, then
 * adds the built result; scan paths must be added before reload for their files to be read.
 */
package com.lanlavia.tacz.recipe;

import com.lanlavia.tacz.TaczFix;
import com.lanlavia.tacz.network.GunRecipeData;
import com.lanlavia.tacz.network.MaterialData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2522;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side gun crafting recipe registry and crafting executor. Loads
 * {@code tacz:gun_smith_table_crafting} recipes from the server resource manager and from the
 * configured scan paths (loose JSON files and .jar/.zip archives), resolves display names and tabs
 * from {@code index/*.json} and lang files, expands tag materials via the server item tags, and
 * builds the client catalog.
 */
public class TaczRecipeManager {

    /**
     * Only recipe JSON whose top-level type equals this string is kept; any other file found under
     * a recipes or recipe folder is skipped without a log.
     */
    private static final String RECIPE_TYPE = "tacz:gun_smith_table_crafting";

    // Tab ids; groups outside this set fall back to GROUP_MISC.
    public static final class_2960 GROUP_AMMO         = class_2960.method_60655("tacz", "ammo");
    public static final class_2960 GROUP_PISTOL       = class_2960.method_60655("tacz", "pistol");
    public static final class_2960 GROUP_SNIPER       = class_2960.method_60655("tacz", "sniper");
    public static final class_2960 GROUP_RIFLE        = class_2960.method_60655("tacz", "rifle");
    public static final class_2960 GROUP_SHOTGUN      = class_2960.method_60655("tacz", "shotgun");
    public static final class_2960 GROUP_SMG          = class_2960.method_60655("tacz", "smg");
    public static final class_2960 GROUP_RPG          = class_2960.method_60655("tacz", "rpg");
    public static final class_2960 GROUP_MG           = class_2960.method_60655("tacz", "mg");
    public static final class_2960 GROUP_SCOPE        = class_2960.method_60655("tacz", "scope");
    public static final class_2960 GROUP_MUZZLE       = class_2960.method_60655("tacz", "muzzle");
    public static final class_2960 GROUP_STOCK        = class_2960.method_60655("tacz", "stock");
    public static final class_2960 GROUP_GRIP         = class_2960.method_60655("tacz", "grip");
    public static final class_2960 GROUP_EXTENDED_MAG = class_2960.method_60655("tacz", "extended_mag");
    public static final class_2960 GROUP_LASER        = class_2960.method_60655("tacz", "laser");
    /**
     * GROUP_MISC is the catch-all: the group resolvers return it for unknown result types,
     * missing, blank or unparsable index types, and any override outside DEFAULT_TAB_ORDER.
     */
    public static final class_2960 GROUP_MISC         = class_2960.method_60655("tacz", "misc");

    /** Default tab order shown to the client (canonical categories, "misc" last). */
    private static final List<class_2960> DEFAULT_TAB_ORDER = List.of(
            GROUP_AMMO, GROUP_PISTOL, GROUP_SNIPER, GROUP_RIFLE, GROUP_SHOTGUN, GROUP_SMG,
            GROUP_RPG, GROUP_MG, GROUP_SCOPE, GROUP_MUZZLE, GROUP_STOCK, GROUP_GRIP,
            GROUP_EXTENDED_MAG, GROUP_LASER, GROUP_MISC);

    // forge: -> minecraft: fallback, added to whatever the server tag lookup yields.
    private static final Map<String, String> FORGE_TAG_FALLBACK = Map.ofEntries(
            Map.entry("forge:gems/diamond", "minecraft:diamond"),
            Map.entry("forge:dusts/redstone", "minecraft:redstone"),
            Map.entry("forge:obsidian", "minecraft:obsidian"),
            Map.entry("forge:rods/blaze", "minecraft:blaze_rod"),
            Map.entry("forge:gems/amethyst", "minecraft:amethyst_shard"),
            Map.entry("forge:gems/prismarine", "minecraft:prismarine_shard"),
            Map.entry("forge:ingots/iron", "minecraft:iron_ingot"),
            Map.entry("forge:ingots/copper", "minecraft:copper_ingot"),
            Map.entry("forge:ingots/gold", "minecraft:gold_ingot"),
            Map.entry("forge:ingots/netherite", "minecraft:netherite_ingot"),
            Map.entry("forge:dyes/blue", "minecraft:blue_dye"),
            Map.entry("forge:dyes/red", "minecraft:red_dye"),
            Map.entry("forge:dyes/green", "minecraft:green_dye"),
            Map.entry("forge:gems/lapis", "minecraft:lapis_lazuli"),
            Map.entry("forge:gems/emerald", "minecraft:emerald"),
            Map.entry("forge:gems/quartz", "minecraft:quartz"),
            Map.entry("forge:strings", "minecraft:string"),
            Map.entry("forge:slimeballs", "minecraft:slime_ball"),
            Map.entry("forge:glass", "minecraft:glass"),
            Map.entry("forge:gunpowder", "minecraft:gunpowder"),
            Map.entry("forge:end_pearls", "minecraft:ender_pearl"),
            Map.entry("forge:leather", "minecraft:leather"),
            Map.entry("forge:feathers", "minecraft:feather"),
            Map.entry("forge:coal", "minecraft:coal"),
            Map.entry("forge:nuggets/iron", "minecraft:iron_nugget"),
            Map.entry("forge:nether_stars", "minecraft:nether_star"),
            Map.entry("forge:paper", "minecraft:paper"),
            Map.entry("forge:clay", "minecraft:clay_ball"),
            Map.entry("forge:dyes/black", "minecraft:black_dye"));

    /**
     * Created lazily by getInstance, so every caller of getInstance shares one recipes map, one
     * catalog and one scan-path list.
     */
    private static TaczRecipeManager instance;

    public static TaczRecipeManager getInstance() {
        if (instance == null) {
            instance = new TaczRecipeManager();
        }
        return instance;
    }

    /**
     * Returns the list built by List.of, which is unmodifiable, so callers can't reorder or extend
     * the tabs through it.
     */
    public static List<class_2960> defaultTabOrder() {
        return DEFAULT_TAB_ORDER;
    }

    /**
     * Keyed by recipe id in first-parsed order; replaced wholesale at the end of reload and read
     * by craft.
     */
    private final Map<class_2960, GunRecipe> recipes = new LinkedHashMap<>();
    /**
     * Wire form of recipes' values in the same order, rebuilt alongside recipes in reload and
     * handed out by catalog().
     */
    private final List<GunRecipeData> catalog = new ArrayList<>();

    /** Directory roots walked recursively for loose .json files and .jar/.zip archives. */
    private final List<Path> scanPaths = new ArrayList<>();

    /**
     * Only paths that are directories at this moment are kept; a missing path or a string
     * Paths.get rejects is dropped without a log. Adding the same directory twice keeps both
     * entries, and its recipes are then put twice under the same ids.
     */
    public void addScanPath(String path) {
        try {
            Path p = Paths.get(path).normalize();
            if (Files.isDirectory(p)) {
                scanPaths.add(p);
            }
        } catch (Exception ignored) {
        }
    }

    /** Recipe id plus raw JSON bytes, parsed after all scan roots have been walked. */
    private record RecipeSource(class_2960 recipeId, byte[] content) {
        /**
         * Each call wraps the stored bytes in a fresh UTF-8 reader, so a source can be parsed
         * without reopening the file or archive it came from.
         */
        BufferedReader open() {
            return new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content), StandardCharsets.UTF_8));
        }
    }

    /** Rebuild the registry from all {@code data/<ns>/(recipes | recipe)/*.json} sources. */
    public void reload(MinecraftServer server) {
        // All lookup maps are local to one reload, so index and lang data from an earlier load
        // never carry into the next one.
        Map<class_2960, String> gunTypes = new HashMap<>();
        Map<class_2960, String> attachmentTypes = new HashMap<>();
        Map<class_2960, String> gunNameKeys = new HashMap<>();
        Map<class_2960, String> ammoNameKeys = new HashMap<>();
        Map<class_2960, String> attachmentNameKeys = new HashMap<>();
        Map<class_2960, Integer> ammoStackSizes = new HashMap<>();
        Map<String, String> lang = new HashMap<>();
        // Parsing goes into this local map, so recipes and catalog keep their previous contents
        // until parsing is done. Being a LinkedHashMap, a later recipe with an id already present
        // replaces the value but keeps the first one's position; a scan-path recipe overriding a
        // resource-manager one keeps the resource-manager slot in catalog order.
        Map<class_2960, GunRecipe> parsed = new LinkedHashMap<>();

        // Recipe sources come through two channels: the server resource manager first, then the
        // configured scan paths. A later put with the same id replaces the earlier one, so scan-path
        // recipes override resource-manager recipes.
        collectLang(server, lang);

        // Index lookup maps (type/name/stack_size) for guns, ammo and attachments from the resource manager.
        try {
            // A failure here only leaves the index maps partly filled; recipes still load, with
            // GROUP_MISC and null display names where entries are missing.
            collectResourceIndexTypes(server, gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes);
        } catch (Exception e) {
            TaczFix.LOGGER.warn("TaCZ-Fix: resource manager index scan failed: {}", e.getMessage());
        }

        // Channel 1: resource-manager recipes.
        try {
            // Both folder spellings are scanned; one file can't match both because toRecipeId
            // needs the exact folder prefix. Recipes parsed here run before the scan-path walk
            // below, so they see only resource-manager index entries and the lang entries from
            // collectLang, not index or lang data found later in scan-path files or archives.
            for (String folder : List.of("recipes", "recipe")) {
                server.method_34864().method_14488(folder,
                                id -> id.method_12832().endsWith(".json"))
                        .forEach((id, resource) -> {
                            // Turns a resource id such as tacz:recipes/guns/ak.json into the
                            // recipe id tacz:guns/ak; null means the path did not fit and the
                            // entry is skipped.
                            class_2960 rid = toRecipeId(id, folder);
                            if (rid == null) return;
                            try (BufferedReader reader = resource.method_43039()) {
                                parseRecipe(parsed, rid, reader, server, gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes, lang);
                            } catch (Exception e) {
                                TaczFix.LOGGER.warn("TaCZ-Fix: failed to read recipe {}: {}", id, e.getMessage());
                            }
                        });
            }
        } catch (Exception e) {
            TaczFix.LOGGER.warn("TaCZ-Fix: resource manager recipe scan failed: {}", e.getMessage());
        }

        // Channel 2: gather every source (loose .json and .jar/.zip) from each root first, so all index
        // and lang data is known before the recipes are parsed in walk order.
        List<RecipeSource> recipeSources = new ArrayList<>();
        // Roots are walked in the order they were added, and sources are stashed in that order, so
        // a recipe under a later root replaces a same-id recipe from an earlier root.
        for (Path scanPath : scanPaths) {
            // A root may have been removed since addScanPath checked it, so it is checked again
            // before walking.
            if (!Files.isDirectory(scanPath)) continue;
            try {
                // An unreadable entry inside a root is passed over, and the other roots are still
                // walked.
                Files.walkFileTree(scanPath, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                        // The whole path is lowercased, so the extension checks also accept .JSON,
                        // .JAR and .ZIP.
                        String lower = file.toString().toLowerCase();
                        if (lower.endsWith(".json")) {
                            // Loose files are classified by their data/<ns>/... location; loose
                            // lang files were already read by collectLang and are not data files,
                            // so they are ignored here.
                            collectFile(server, file.toAbsolutePath().normalize(), gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes, lang, recipeSources);
                        } else if (lower.endsWith(".jar") || lower.endsWith(".zip")) {
                            // Each archive is read in full here, including its lang entries, which
                            // collectLang does not open.
                            collectJar(server, file.toAbsolutePath().normalize(), gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes, lang, recipeSources);
                        }
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFileFailed(Path file, IOException exc) {
                        // An unreadable file or folder is passed over; the rest of the root is still walked.
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (IOException ignored) {
            }
        }

        // Parsing starts only after every root has been walked, so each stashed recipe sees index
        // and lang entries from all roots and archives whatever their walk order.
        for (RecipeSource source : recipeSources) {
            try (BufferedReader reader = source.open()) {
                parseRecipe(parsed, source.recipeId(), reader, server, gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes, lang);
            } catch (Exception e) {
                TaczFix.LOGGER.warn("TaCZ-Fix: failed to read recipe {}: {}", source.recipeId(), e.getMessage());
            }
        }

        // recipes and catalog are replaced together only here, after both channels finish; until
        // then they still hold the previous load's data.
        recipes.clear();
        recipes.putAll(parsed);
        catalog.clear();
        // Wire data is built once per recipe at load, not on each catalog() call.
        parsed.values().forEach(r -> catalog.add(r.toData()));
        TaczFix.LOGGER.info("TaCZ Recipe Manager: loaded {} gun crafting recipes", recipes.size());
        // Counts recipes per resolved tab for the log; groupingBy collects into a HashMap, so the
        // logged order is not DEFAULT_TAB_ORDER.
        Map<class_2960, Long> byGroup = parsed.values().stream().collect(Collectors.groupingBy(GunRecipe::group, Collectors.counting()));
        TaczFix.LOGGER.info("TaCZ Recipe Manager: recipes by tab {}", byGroup);
    }

    /**
     * Returns the same list that reload clears and refills, not a snapshot.
     */
    public List<GunRecipeData> catalog() {
        return catalog;
    }

    /** Server-authoritative craft: verify materials then hand the result out. */
    public boolean craft(class_3222 player, class_2960 recipeId) {
        // An unknown id returns false without any message to the player.
        GunRecipe recipe = recipes.get(recipeId);
        if (recipe == null) {
            return false;
        }
        // The result is built before any material check, so an unavailable result item ends the
        // craft with nothing consumed.
        class_1799 result = recipe.buildResult();
        if (result.method_7960()) {
            player.method_7353(class_2561.method_43470("§c[TaCZ-Fix] TaCZ items are not available - is TaCZ installed?"), false);
            return false;
        }
        class_1661 inv = player.method_31548();
        boolean creative = player.method_7337();

        // Verify all materials exist first (no partial consumption). Creative skips this check and
        // consumption entirely, but still gives the result.
        for (Material m : recipe.materials()) {
            // Each material is counted on its own against the whole inventory, and the first
            // shortfall ends the craft before anything is taken; a material needing 3 with
            // matching stacks of 1 and 1 fails here.
            if (!creative && countAvailable(inv, m) < m.count()) {
                player.method_7353(class_2561.method_43470("§c[TaCZ-Fix] Missing materials for " + recipeId), false);
                return false;
            }
        }
        // Consume
        if (!creative) {
            // Runs only after every check passed, so consume is never asked for more of a single
            // material than countAvailable found.
            for (Material m : recipe.materials()) {
                consume(inv, m, m.count());
            }
        }
        inv.method_7398(result);
        player.field_7512.method_7623();
        player.method_7353(class_2561.method_43470("§a[TaCZ-Fix] Crafted " + result.method_7964().getString() + " x" + result.method_7947()), false);
        return true;
    }

    /**
     * Sums the counts of every non-empty slot the material matches across all inventory slots;
     * slots holding 40 and 30 iron ingots give 70 for an iron material.
     */
    private static int countAvailable(class_1661 inv, Material m) {
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && m.matches(s)) {
                n += s.method_7947();
            }
        }
        return n;
    }

    /**
     * Takes from matching slots in slot order until need reaches zero: with need 50 and matching
     * slots of 40 and 30, it takes 40 from the first and 10 from the second, leaving 20. If fewer
     * items match than need, it takes what there is and returns without reporting the shortfall,
     * which is why craft checks first.
     */
    private static void consume(class_1661 inv, Material m, int need) {
        for (int i = 0; i < inv.method_5439() && need > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && m.matches(s)) {
                int take = Math.min(need, s.method_7947());
                s.method_7934(take);
                need -= take;
            }
        }
    }

    // ---- language map (display names) ----

    /** Read every lang JSON (the resource manager + our scan paths) into one map so display-name
     *  lang keys can be resolved; the first value seen for a key wins. */
    private void collectLang(MinecraftServer server, Map<String, String> lang) {
        // Resource-manager lang files are read before scan-path ones, so with putIfAbsent their
        // values win for any key both define.
        try {
            server.method_34864().method_14488("lang", id -> id.method_12832().endsWith(".json"))
                    .forEach((id, resource) -> {
                        try (BufferedReader reader = resource.method_43039()) {
                            // The resource id's namespace becomes the prefix for the namespaced
                            // copy of each key.
                            putLang(lang, id.method_12836(), reader);
                        } catch (Exception ignored) {
                        }
                    });
        } catch (Exception e) {
            TaczFix.LOGGER.warn("TaCZ-Fix: resource manager lang scan failed: {}", e.getMessage());
        }
        for (Path scanPath : scanPaths) {
            if (!Files.isDirectory(scanPath)) continue;
            try {
                Files.walkFileTree(scanPath, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                        String lower = file.toString().toLowerCase();
                        // Any .json whose full path contains lang anywhere is tried, not only
                        // files in a folder named lang; putLang adds nothing from a file that is
                        // not a JSON object.
                        if (!lower.endsWith(".json") || !lower.contains("lang")) return FileVisitResult.CONTINUE;
                        Path abs = file.toAbsolutePath().normalize();
                        // A file without an assets/<ns> segment is skipped because no namespace
                        // can be given to its keys.
                        String ns = findAssetNamespace(abs);
                        if (ns == null) return FileVisitResult.CONTINUE;
                        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            putLang(lang, ns, reader);
                        } catch (Exception ignored) {
                        }
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFileFailed(Path file, IOException exc) {
                        // An unreadable file or folder is passed over; the rest of the root is still walked.
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Each primitive value is stored twice, under its bare key and under namespace.key: with
     * namespace tacz and key item.tacz.ak, both item.tacz.ak and tacz.item.tacz.ak are set. Nested
     * objects and arrays are skipped, and a file that fails to parse stops adding at that point
     * while entries from earlier files stay.
     */
    private static void putLang(Map<String, String> lang, String namespace, Reader reader) {
        try {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    lang.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    lang.putIfAbsent(namespace + "." + e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception ignored) {
        }
    }

    // ---- reading index/*.json + gathering sources (resource manager or our scan paths) ----

    private record IndexInfo(String type, String name, Integer stackSize) {
    }

    /** Read index entries from the resource manager into the lookup maps
     *  (type/name/stack_size) for gun/ammo/attachment. */
    private static void collectResourceIndexTypes(MinecraftServer server, Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes,
                                                  Map<class_2960, String> gunNameKeys, Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys,
                                                  Map<class_2960, Integer> ammoStackSizes) {
        // The resource ids keep the "index/" folder, which is dropped before the category checks.
        server.method_34864().method_14488("index", id -> {
            // The filter limits reads to the three categories the lookup maps hold, so other index
            // subfolders are never opened.
            String path = id.method_12832().substring("index/".length());
            return path.startsWith("guns/") || path.startsWith("ammo/") || path.startsWith("attachments/");
        }).forEach((id, resource) -> {
            String path = id.method_12832().substring("index/".length());
            try (BufferedReader reader = resource.method_43039()) {
                // An index carrying none of type, name or stack_size gives null and is skipped.
                IndexInfo info = readIndexInfo(reader);
                if (info == null) return;
                // Strips the category folder: guns/ak47.json gives prefix guns/ and id <ns>:ak47,
                // while guns/sub/ak47.json gives <ns>:sub/ak47. The filter guarantees a slash, so
                // the prefix is never empty here.
                String prefix = path.contains("/") ? path.substring(0, path.indexOf('/') + 1) : "";
                class_2960 rid = class_2960.method_60655(id.method_12836(), path.substring(prefix.length(), path.length() - ".json".length()));
                // Each category fills only the maps its fields apply to: stack_size is kept only
                // for ammo, and type only for guns and attachments.
                if (path.startsWith("guns/")) {
                    if (info.type() != null) gunTypes.put(rid, info.type());
                    if (info.name() != null) gunNameKeys.put(rid, info.name());
                } else if (path.startsWith("ammo/")) {
                    if (info.name() != null) ammoNameKeys.put(rid, info.name());
                    if (info.stackSize() != null) ammoStackSizes.put(rid, info.stackSize());
                } else if (path.startsWith("attachments/")) {
                    if (info.type() != null) attachmentTypes.put(rid, info.type());
                    if (info.name() != null) attachmentNameKeys.put(rid, info.name());
                }
            } catch (Exception e) {
                TaczFix.LOGGER.warn("TaCZ-Fix: failed to read index {}: {}", id, e.getMessage());
            }
        });
    }

    /** Classify a loose .json from a scan path by its data path: index files are read right away,
     *  recipe files are stashed as raw bytes. */
    private static void collectFile(MinecraftServer server, Path abs, Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes,
                                    Map<class_2960, String> gunNameKeys, Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys,
                                    Map<class_2960, Integer> ammoStackSizes, Map<String, String> lang,
                                    List<RecipeSource> recipeSources) {
        // Returns [namespace, path after the namespace]; a file not below any data folder is
        // ignored.
        String[] nsAndRel = findDataNamespace(abs);
        if (nsAndRel == null) return;
        String ns = nsAndRel[0], rel = nsAndRel[1];

        // Index files are parsed at once so their entries are in the maps before any stashed
        // recipe is parsed at the end of reload.
        if (rel.startsWith("index/")) {
            collectIndex(server, ns, rel, readBytes(abs), gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes);
            return;
        }
        // Files under data/<ns>/ that are in neither index/ nor a recipe folder fall through and
        // are ignored.
        String recipePrefix = recipePrefixOf(rel);
        if (recipePrefix != null) {
            byte[] content = readBytes(abs);
            if (content != null) {
                // The id drops the folder and .json: data/tacz/recipes/guns/ak.json becomes
                // tacz:guns/ak, the same id the resource-manager channel gives, which is what lets
                // one replace the other.
                recipeSources.add(new RecipeSource(class_2960.method_60655(ns, rel.substring(recipePrefix.length(), rel.length() - ".json".length())), content));
            }
        }
    }

    /** Read lang, index and recipe entries from a .jar/.zip; recipes are stored as raw bytes in memory. */
    private static void collectJar(MinecraftServer server, Path jar, Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes,
                                   Map<class_2960, String> gunNameKeys, Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys,
                                   Map<class_2960, Integer> ammoStackSizes, Map<String, String> lang,
                                   List<RecipeSource> recipeSources) {
        // try-with-resources closes the archive even when an entry fails; an archive that can't be
        // opened is logged and the walk goes on.
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                // Backslashes are turned into slashes so entries stored with Windows separators
                // still match the slash-based checks below.
                String name = entry.getName().replace('\\', '/');
                if (!name.endsWith(".json")) continue;
                // lang files feed the display-name map
                if (name.contains("/lang/")) {
                    // A lang entry needs an assets/<ns> segment to be read; with or without one it
                    // is never treated as data.
                    String ns = findAssetNamespaceFromPath(name);
                    if (ns != null) {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8))) {
                            putLang(lang, ns, reader);
                        } catch (Exception ignored) {
                        }
                    }
                    continue;
                }
                String[] nsAndRel = findDataNamespaceFromPath(name);
                if (nsAndRel == null) continue;
                String ns = nsAndRel[0], rel = nsAndRel[1];

                if (rel.startsWith("index/")) {
                    byte[] bytes = readBytes(zip, entry);
                    if (bytes != null) {
                        collectIndex(server, ns, rel, bytes, gunTypes, attachmentTypes, gunNameKeys, ammoNameKeys, attachmentNameKeys, ammoStackSizes);
                    }
                    continue;
                }
                String recipePrefix = recipePrefixOf(rel);
                if (recipePrefix != null) {
                    byte[] bytes = readBytes(zip, entry);
                    if (bytes != null) {
                        // The recipe bytes are read out now because the archive is closed when
                        // this method returns, well before the stashed sources are parsed.
                        recipeSources.add(new RecipeSource(class_2960.method_60655(ns, rel.substring(recipePrefix.length(), rel.length() - ".json".length())), bytes));
                    }
                }
            }
        } catch (IOException e) {
            TaczFix.LOGGER.warn("TaCZ-Fix: failed to scan jar {}: {}", jar, e.getMessage());
        }
    }

    /** Scan-path index parser: fills the same lookup maps via readIndexInfo. */
    private static void collectIndex(MinecraftServer server, String namespace, String rel, byte[] bytes,
                                     Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes,
                                     Map<class_2960, String> gunNameKeys, Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys,
                                     Map<class_2960, Integer> ammoStackSizes) {
        // A null from readBytes ends here, as does any non-.json path.
        if (bytes == null || !rel.endsWith(".json")) return;
        // Errors anywhere in this block are swallowed without a log, unlike in the
        // resource-manager index scan.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), StandardCharsets.UTF_8))) {
            IndexInfo info = readIndexInfo(reader);
            if (info == null) return;
            // rel index/guns/ak47.json yields guns/ak47 here and ak47 once the category folder is
            // dropped below, giving <ns>:ak47 just as the resource-manager path does.
            String id = rel.substring("index/".length(), rel.length() - ".json".length());
            // Drop the leading category folder (guns/, ammo/, attachments/)
            int groupSlash = id.indexOf('/');
            if (groupSlash >= 0) {
                id = id.substring(groupSlash + 1);
            }
            class_2960 rid = class_2960.method_60655(namespace, id);
            // Categories are matched on the full index/<category>/ prefix, so an index file lying
            // directly under index/ or in another folder yields an id but fills no map.
            if (rel.startsWith("index/guns/")) {
                if (info.type() != null) gunTypes.put(rid, info.type());
                if (info.name() != null) gunNameKeys.put(rid, info.name());
            } else if (rel.startsWith("index/ammo/")) {
                if (info.name() != null) ammoNameKeys.put(rid, info.name());
                if (info.stackSize() != null) ammoStackSizes.put(rid, info.stackSize());
            } else if (rel.startsWith("index/attachments/")) {
                if (info.type() != null) attachmentTypes.put(rid, info.type());
                if (info.name() != null) attachmentNameKeys.put(rid, info.name());
            }
        } catch (Exception ignored) {
        }
    }

    /** Read type (display category), name (display lang key) and stack_size (ammo) from an index JSON. */
    private static IndexInfo readIndexInfo(Reader reader) {
        // A stack_size given as a non-numeric string makes getAsInt throw, and the catch then
        // returns null, losing that entry's type and name as well.
        try {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            String type = null, name = null;
            Integer stackSize = null;
            JsonElement typeEl = obj.get("type");
            if (typeEl != null && typeEl.isJsonPrimitive()) type = typeEl.getAsString();
            JsonElement nameEl = obj.get("name");
            if (nameEl != null && nameEl.isJsonPrimitive()) name = nameEl.getAsString();
            JsonElement stackEl = obj.get("stack_size");
            if (stackEl != null && stackEl.isJsonPrimitive()) stackSize = stackEl.getAsInt();
            // Null means none of the three fields was present, and callers then skip the file.
            return (type == null && name == null && stackSize == null) ? null : new IndexInfo(type, name, stackSize);
        } catch (Exception ignored) {
            return null;
        }
    }

    // ---- shared recipe parser ----

    private static void parseRecipe(Map<class_2960, GunRecipe> map, class_2960 id, Reader reader,
                                    MinecraftServer server, Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes,
                                    Map<class_2960, String> gunNameKeys, Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys,
                                    Map<class_2960, Integer> ammoStackSizes, Map<String, String> lang) {
        // Any exception in this block, such as a missing result type, a non-object material entry
        // or a non-string attachment value, drops only this recipe with a warning. The map is
        // written only at the end, so an earlier source with the same id stays in place.
        try {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            JsonElement typeEl = obj.get("type");
            // A type given as an object or array throws in getAsString and is logged by the catch;
            // a different string just returns without a log.
            if (typeEl == null || !RECIPE_TYPE.equals(typeEl.getAsString())) return;

            // Unrecognised material shapes are skipped instead of rejecting the whole recipe.
            List<Material> materials = new ArrayList<>();
            JsonArray materialsArr = obj.getAsJsonArray("materials");
            if (materialsArr != null) {
                for (JsonElement e : materialsArr) {
                    // Each material entry must be a JSON object; a bare string here throws and
                    // drops the whole recipe.
                    Material m = parseMaterial(e.getAsJsonObject());
                    if (m != null) {
                        // Tag materials get their candidate item ids fixed now, from the server's
                        // tags as they stand during this reload.
                        materials.add(expandMaterialCandidates(server, m));
                    }
                }
            }

            JsonObject resultObj = obj.getAsJsonObject("result");
            if (resultObj == null) {
                return;
            }
            JsonElement resultIdEl = resultObj.get("id");
            if (resultIdEl == null || !resultIdEl.isJsonPrimitive()) {
                return;
            }
            class_2960 resultId = class_2960.method_12829(resultIdEl.getAsString());
            if (resultId == null) {
                return; // result item id is invalid -> nothing to build
            }

            // result.type is required: when absent, get returns null and the call throws, dropping
            // the recipe through the catch.
            String typeStr = resultObj.get("type").getAsString();
            // count defaults to 1 and ammo_count to 0 when their keys are absent.
            int count = resultObj.has("count") ? resultObj.get("count").getAsInt() : 1;
            int ammoCount = resultObj.has("ammo_count") ? resultObj.get("ammo_count").getAsInt() : 0;
            // Explicit group override first; otherwise the tab is resolved from the index type.
            class_2960 tabOverride = null;
            if (resultObj.has("group") && resultObj.get("group").isJsonPrimitive()) {
                // A bare group such as rifle becomes tacz:rifle; a value that fails to parse
                // leaves tabOverride null, so the index type decides instead.
                String raw = resultObj.get("group").getAsString();
                if (!raw.contains(":")) {
                    raw = "tacz:" + raw;
                }
                tabOverride = class_2960.method_12829(raw);
            }
            Map<String, String> attachments = new LinkedHashMap<>();
            if (resultObj.has("attachments")) {
                JsonObject att = resultObj.getAsJsonObject("attachments");
                for (Map.Entry<String, JsonElement> entry : att.entrySet()) {
                    // Attachment entries keep the JSON object's key order.
                    attachments.put(entry.getKey(), entry.getValue().getAsString());
                }
            }

            class_2960 group = resolveRecipeGroup(typeStr, resultId, tabOverride, gunTypes, attachmentTypes);
            String displayName = resolveDisplayName(typeStr, resultId, gunNameKeys, ammoNameKeys, attachmentNameKeys, lang);
            // maxStackSize starts at count and only ammo can raise it: with count 10 and an index
            // stack_size of 60 it becomes 60, while with count 80 it stays 80.
            int maxStackSize = count;
            if ("ammo".equals(typeStr)) {
                Integer idx = ammoStackSizes.get(resultId); // stack size from the ammo index
                if (idx != null) {
                    maxStackSize = Math.max(count, idx);
                }
            }
            map.put(id, new GunRecipe(id, Category.fromTypeString(typeStr), group, resultId, count, ammoCount, attachments, materials, displayName, maxStackSize));
        } catch (Exception e) {
            TaczFix.LOGGER.warn("TaCZ-Fix: failed to parse recipe {}: {}", id, e.getMessage());
        }
    }

    /** Ammo always goes to the ammo tab; groups outside the default tabs fall back to MISC (no new tabs). */
    private static class_2960 resolveRecipeGroup(String typeStr, class_2960 resultId, class_2960 tabOverride,
                                                 Map<class_2960, String> gunTypes,
                                                 Map<class_2960, String> attachmentTypes) {
        // Ammo ignores any group override. For other results, an override such as tacz:grenade or
        // an index type such as mymod:heavy is not in DEFAULT_TAB_ORDER and ends up in GROUP_MISC.
        if ("ammo".equals(typeStr)) return GROUP_AMMO;
        class_2960 group = tabOverride != null ? tabOverride : resolveGroup(typeStr, resultId, gunTypes, attachmentTypes);
        return DEFAULT_TAB_ORDER.contains(group) ? group : GROUP_MISC;
    }

    /** Map an index {@code type} to a tab id. */
    private static class_2960 resolveGroup(String typeStr, class_2960 resultId, Map<class_2960, String> gunTypes, Map<class_2960, String> attachmentTypes) {
        // gun and attachment look the result id up in their index type maps; any other type string
        // maps to MISC without a lookup.
        String type;
        switch (typeStr) {
            case "gun" -> type = gunTypes.get(resultId);
            case "ammo" -> {
                return GROUP_AMMO;
            }
            case "attachment" -> type = attachmentTypes.get(resultId);
            default -> {
                return GROUP_MISC;
            }
        }
        if (type == null || type.isBlank()) {
            return GROUP_MISC;
        }
        // A bare type such as rifle gets the tacz namespace, giving tacz:rifle; a type with its
        // own namespace is used as written, and one that fails to parse falls back to MISC.
        class_2960 group = type.contains(":") ? class_2960.method_12829(type) : class_2960.method_12829("tacz:" + type);
        return group != null ? group : GROUP_MISC;
    }

    /** Display name via the index name lang key looked up in the collected lang; null = vanilla default. */
    private static String resolveDisplayName(String typeStr, class_2960 resultId, Map<class_2960, String> gunNameKeys,
                                             Map<class_2960, String> ammoNameKeys, Map<class_2960, String> attachmentNameKeys, Map<String, String> lang) {
        // Only the three known result types have name keys; anything else returns null at once.
        String nameKey = switch (typeStr) {
            case "gun" -> gunNameKeys.get(resultId);
            case "ammo" -> ammoNameKeys.get(resultId);
            case "attachment" -> attachmentNameKeys.get(resultId);
            default -> null;
        };
        if (nameKey != null) {
            String translated = lang.get(nameKey);
            // The key is looked up exactly as the index gives it, so it can hit either a bare lang
            // key or one of putLang's namespace-prefixed copies; a blank translation counts as
            // missing.
            if (translated != null && !translated.isBlank()) {
                return translated;
            }
        }
        return null;
    }

    // ---- materials ----

    /** Expand a TAG material's candidates to concrete item ids via the server's item tag. */
    private static Material expandMaterialCandidates(MinecraftServer server, Material m) {
        // Only TAG materials that carry a tag id are expanded; ITEM and PARTIAL_NBT materials pass
        // through unchanged.
        if (m.type() == MaterialType.TAG && m.tagId() != null) {
            return m.withCandidates(expandTag(server, m.tagId()));
        }
        return m;
    }

    /** Resolve a tag to concrete item ids: forge: tags also try the {@code c:} tag, and known
     *  forge: tags additionally get their {@code minecraft:} equivalent. */
    private static List<class_2960> expandTag(MinecraftServer server, class_2960 tagId) {
        // For forge:ingots/iron this tries forge:ingots/iron, then c:ingots/iron, then adds
        // minecraft:iron_ingot from FORGE_TAG_FALLBACK; a tag in any other namespace is only
        // looked up as itself.
        List<class_2960> out = new ArrayList<>();
        List<class_2960> tagsToTry = new ArrayList<>();
        tagsToTry.add(tagId);

        if ("forge".equals(tagId.method_12836())) {
            tagsToTry.add(class_2960.method_60655("c", tagId.method_12832()));
        }
        try {
            class_5455 regs = server.method_30611();
            class_2378<class_1792> itemReg = regs.method_30530(class_7924.field_41197);
            for (class_2960 t : tagsToTry) {
                // A tag the registry has no entries for gives an empty Optional, which becomes
                // null and is skipped.
                class_6885<class_1792> list = itemReg.method_40266(class_6862.method_40092(class_7924.field_41197, t)).orElse(null);
                if (list != null) {
                    for (class_6880<class_1792> entry : list) {
                        out.add(class_7923.field_41178.method_10221(entry.comp_349()));
                    }
                }
            }
        } catch (Exception e) {
            // A lookup failure is logged, but the fallback below is still added, so a forge tag
            // listed in FORGE_TAG_FALLBACK keeps at least that one candidate.
            TaczFix.LOGGER.warn("TaCZ-Fix: failed to expand tag {}: {}", tagId, e.getMessage());
        }
        String fb = FORGE_TAG_FALLBACK.get(tagId.toString());
        if (fb != null) {
            class_2960 id = class_2960.method_12829(fb);
            if (id != null) {
                out.add(id);
            }
        }
        // distinct keeps first occurrences, so ids from the original tag come before c: ones and
        // then the fallback. An empty list here makes Material.matches fall back to a live tag
        // check.
        return out.stream().filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }

    /**
     * count defaults to 1 and is copied unchanged into whichever Material shape is built.
     */
    private static Material parseMaterial(JsonObject mat) throws CommandSyntaxException {
        int count = mat.has("count") ? mat.get("count").getAsInt() : 1;

        // item: "..." (String)                              -> ITEM
        // item: {fabric:type "tacz:nbt", items, nbt}        -> PARTIAL_NBT (SNBT string)
        // item: {type "forge:partial_nbt", item, nbt}       -> PARTIAL_NBT (JSON nbt)
        // item: {tag: "..."}                                -> TAG
        // item: {item: "..."}                               -> ITEM
        JsonElement itemEl = mat.get("item");
        if (itemEl == null || itemEl.isJsonNull()) {
            return null;
        }
        // A plain string is taken as an item id; one that fails to parse yields null, and
        // parseRecipe then leaves out just this material.
        if (itemEl.isJsonPrimitive()) {
            class_2960 itemId = class_2960.method_12829(itemEl.getAsString());
            return itemId == null ? null : new Material(MaterialType.ITEM, itemId, null, List.of(), null, count);
        }

        // An item given as a JSON array throws here and drops the whole recipe.
        JsonObject io = itemEl.getAsJsonObject();

        // tacz:nbt: fabric:type + items:[...] + nbt:"{...}"
        JsonElement fabricTypeEl = io.get("fabric:type");
        // A non-primitive fabric:type makes getAsString throw, which drops the whole recipe through
        // the catch in parseRecipe.
        if (fabricTypeEl != null && "tacz:nbt".equals(fabricTypeEl.getAsString())) {
            // Copies the item id only from the list head; any later entries in items are ignored.
            String itemId = null;
            JsonArray items = io.getAsJsonArray("items");
            if (items != null && items.size() > 0) {
                itemId = items.get(0).getAsString();
            }

            class_2487 nbt = null;
            JsonElement nbtEl = io.get("nbt");
            if (nbtEl != null && nbtEl.isJsonPrimitive()) {
                try {
                    // Bad SNBT is logged and leaves nbt null; the material is still built with its
                    // item id.
                    nbt = class_2522.method_10718(nbtEl.getAsString());
                } catch (Exception e) {
                    TaczFix.LOGGER.warn("TaCZ-Fix: failed to parse SNBT material nbt: {}", e.getMessage());
                }
            }

            class_2960 itemIdentifier = itemId == null ? null : class_2960.method_12829(itemId);
            // An absent or empty items list, or an id that fails to parse, leaves this material
            // out.
            if (itemIdentifier == null) return null;
            return new Material(MaterialType.PARTIAL_NBT, itemIdentifier, null, List.of(), nbt, count);
        }

        // Checked after fabric:type, so an object carrying both keys is read as the tacz:nbt
        // shape.
        if (io.has("type") && "forge:partial_nbt".equals(io.get("type").getAsString())) {
            // The item comes from "item" or the head of "items"; a missing one throws and drops the
            // whole recipe through parseRecipe's catch, as does bad SNBT given as a string.
            class_2960 itemId = class_2960.method_12829((io.has("item") ? io.get("item") : io.getAsJsonArray("items").get(0)).getAsString());
            JsonElement partialNbt = io.get("nbt");
            // A string nbt is read as SNBT, an object goes through jsonToNbt, and a missing nbt
            // gives null.
            class_2487 nbt = partialNbt != null && partialNbt.isJsonPrimitive() ? class_2522.method_10718(partialNbt.getAsString()) : jsonToNbt(partialNbt);
            if (itemId == null) return null;
            return new Material(MaterialType.PARTIAL_NBT, itemId, null, List.of(), nbt, count);
        }
        // Tag materials start with empty candidates; expandMaterialCandidates fills them in
        // afterwards.
        if (io.has("tag")) {
            class_2960 tagId = class_2960.method_12829(io.get("tag").getAsString());
            return tagId == null ? null : new Material(MaterialType.TAG, null, tagId, List.of(), null, count);
        }
        if (io.has("item")) {
            class_2960 itemId = class_2960.method_12829(io.get("item").getAsString());
            return itemId == null ? null : new Material(MaterialType.ITEM, itemId, null, List.of(), null, count);
        }
        return null; // unknown shape
    }

    /**
     * Builds a compound from a JSON object key by key; JSON null values are skipped because they
     * are neither primitive, object nor array.
     */
    private static class_2487 jsonToNbt(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        // A primitive or array passed here throws in getAsJsonObject; from parseMaterial that
        // drops the recipe.
        JsonObject obj = element.getAsJsonObject();
        class_2487 nbt = new class_2487();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            JsonElement v = entry.getValue();
            if (v.isJsonPrimitive()) {
                JsonPrimitive prim = v.getAsJsonPrimitive();
                if (prim.isNumber()) {
                    double d = prim.getAsDouble();
                    // Whole numbers are stored as int and the rest as double: 3 and 3.0 both give
                    // int 3, while 2.5 gives double 2.5.
                    if (d == Math.floor(d)) {
                        nbt.method_10569(entry.getKey(), prim.getAsInt());
                    } else {
                        nbt.method_10549(entry.getKey(), d);
                    }
                } else if (prim.isBoolean()) {
                    // Booleans become the bytes 1 and 0.
                    nbt.method_10567(entry.getKey(), prim.getAsBoolean() ? (byte) 1 : (byte) 0);
                } else {
                    nbt.method_10582(entry.getKey(), prim.getAsString());
                }
            } else if (v.isJsonObject()) {
                // Nested objects recurse, so objects at any depth are converted.
                nbt.method_10566(entry.getKey(), jsonToNbt(v));
            } else if (v.isJsonArray()) {
                class_2499 list = new class_2499();
                for (JsonElement item : v.getAsJsonArray()) {
                    // List items keep only strings, numbers (stored as int) and objects; booleans,
                    // nulls and nested arrays are left out of the list.
                    if (item.isJsonPrimitive() && item.getAsJsonPrimitive().isString()) {
                        list.add(class_2519.method_23256(item.getAsString()));
                    } else if (item.isJsonPrimitive() && item.getAsJsonPrimitive().isNumber()) {
                        list.add(class_2497.method_23247(item.getAsInt()));
                    } else if (item.isJsonObject()) {
                        list.add(jsonToNbt(item));
                    }
                }
                nbt.method_10566(entry.getKey(), list);
            }
        }
        return nbt;
    }

    // ---- recipe source location helpers ----

    /** Return the matched {@code recipes/} or {@code recipe/} folder prefix of a data-relative path, or null. */
    private static String recipePrefixOf(String rel) {
        // recipes/ is checked first; since recipe/ is not a prefix of recipes/..., the two never
        // overlap.
        if (rel.startsWith("recipes/")) return "recipes/";
        if (rel.startsWith("recipe/")) return "recipe/";
        return null;
    }

    private static class_2960 toRecipeId(class_2960 resourceId, String folder) {
        String path = resourceId.method_12832(); // "<folder>/foo.json"
        String prefix = folder + "/";
        // A path outside the folder or without .json gives null; for folder recipes, tacz with
        // recipes/guns/ak.json gives tacz:guns/ak.
        if (!path.startsWith(prefix) || !path.endsWith(".json")) {
            return null;
        }
        return class_2960.method_60655(resourceId.method_12836(), path.substring(prefix.length(), path.length() - ".json".length()));
    }

    /**
     * An IO failure returns null, which every caller treats as a file to skip.
     */
    private static byte[] readBytes(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same contract for an archive entry: null on failure, and the stream is closed either way.
     */
    private static byte[] readBytes(ZipFile zip, ZipEntry entry) {
        try (InputStream in = zip.getInputStream(entry)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Extract {@code [namespace, innerRelPath]} from a path that contains {@code data/<ns>/<inner>}. */
    private static String[] findDataNamespace(Path abs) {
        // The last path segment named "data" decides the namespace, so a folder called data above
        // the scan root is passed over. For example, /srv/data/p/data/tacz/recipes/a.json gives
        // namespace "tacz". The bound needs at least a namespace and one more segment after "data".
        for (int i = abs.getNameCount() - 3; i >= 0; i--) {
            if (abs.getName(i).toString().equals("data")) {
                String ns = abs.getName(i + 1).toString();
                StringBuilder rest = new StringBuilder();
                // Segments are rejoined with a slash on every platform, so rel can be compared
                // with the index/ and recipes/ prefixes.
                for (int j = i + 2; j < abs.getNameCount(); j++) {
                    if (rest.length() > 0) rest.append("/");
                    rest.append(abs.getName(j).toString());
                }
                return new String[]{ns, rest.toString()};
            }
        }
        return null;
    }

    /** Same for a string path (zip entries): returns {@code [namespace, innerRelPath]} or null. */
    private static String[] findDataNamespaceFromPath(String path) {
        String[] parts = path.split("/");
        // Scans from the left, so here the first data segment wins, unlike findDataNamespace. The
        // bound leaves room for a namespace and at least one more segment, so data/tacz.json alone
        // gives null.
        for (int i = 0; i < parts.length - 2; i++) {
            if (parts[i].equals("data")) {
                StringBuilder rest = new StringBuilder();
                for (int j = i + 2; j < parts.length; j++) {
                    if (rest.length() > 0) rest.append("/");
                    rest.append(parts[j]);
                }
                return new String[]{parts[i + 1], rest.toString()};
            }
        }
        return null;
    }

    /** Namespace of a {@code assets/<ns>/...} path. */
    private static String findAssetNamespace(Path abs) {
        // The first assets segment from the root wins: /srv/pack/assets/tacz/lang/en_us.json gives
        // tacz. The bound stops an assets segment in the last position from matching.
        for (int i = 0; i < abs.getNameCount() - 1; i++) {
            if (abs.getName(i).toString().equals("assets")) {
                return abs.getName(i + 1).toString();
            }
        }
        return null;
    }

    private static String findAssetNamespaceFromPath(String path) {
        String[] parts = path.split("/");
        // Same rule for an archive entry name: assets/tacz/lang/en_us.json gives tacz.
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].equals("assets")) {
                return parts[i + 1];
            }
        }
        return null;
    }

    /**
     * Ordinals are sent as a byte in GunRecipeData, so reordering these constants changes what the
     * client receives.
     */
    public enum MaterialType {
        ITEM, TAG, PARTIAL_NBT
    }

    /** A resolved, normalized material input. */
    public record Material(MaterialType type, class_2960 itemId, class_2960 tagId, List<class_2960> candidates,
                           class_2487 nbt, int count) {
        /**
         * Returns a new record with only candidates replaced; the receiver is left as it was.
         */
        public Material withCandidates(List<class_2960> list) {
            return new Material(type, itemId, tagId, list, nbt, count);
        }

        public boolean matches(class_1799 stack) {
            return switch (type) {
                case ITEM -> itemId != null && stack.method_31574(class_7923.field_41178.method_10223(itemId));
                case TAG -> {
                    // When candidates exist, only they are tried; the live tag check below runs
                    // only when the candidate list is empty or missing.
                    if (candidates != null && !candidates.isEmpty()) {
                        for (class_2960 c : candidates) {
                            if (c != null && stack.method_31574(class_7923.field_41178.method_10223(c))) {
                                yield true;
                            }
                        }
                        yield false;
                    }
                    yield tagId != null && stack.method_31573(class_6862.method_40092(class_7924.field_41197, tagId));
                }
                case PARTIAL_NBT -> {
                    // The item must match first; the component read from field_49628 must then be
                    // present, so a stack without it never matches, even when nbt is null.
                    if (itemId == null || !stack.method_31574(class_7923.field_41178.method_10223(itemId))) {
                        yield false;
                    }
                    class_9279 comp = stack.method_57824(class_9334.field_49628);
                    yield comp != null && ResultStacks.partialMatches(comp.method_57463(), nbt);
                }
            };
        }
    }

    /** One crafting recipe. */
    public record GunRecipe(class_2960 id, Category category, class_2960 group, class_2960 resultId, int count,
                            int ammoCount, Map<String, String> attachments, List<Material> materials,
                            String displayName, int maxStackSize) {
        /**
         * Delegates to ResultStacks on every call; craft calls it once per craft and treats an
         * empty stack as the result being unavailable.
         */
        public class_1799 buildResult() {
            return ResultStacks.build(category, resultId, count, ammoCount, maxStackSize, attachments);
        }

        public GunRecipeData toData() {
            // TAG materials send their tag id in the id slot and the others their item id; nbt and
            // candidates go along as parsed.
            List<MaterialData> mats = materials.stream().map(m -> new MaterialData((byte) m.type().ordinal(), m.type() == MaterialType.TAG ? m.tagId() : m.itemId(), m.count(), m.nbt(), m.candidates())).collect(Collectors.toList());
            return new GunRecipeData(id, (byte) category.ordinal(), group, resultId, count, ammoCount, maxStackSize, mats, displayName);
        }
    }
}
