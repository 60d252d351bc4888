/*
 * Finds gunpack recipe JSON files on disk that the server has not loaded, copies them into a
 * generated datapack and reloads datapacks so they take effect. register() hooks server start,
 * end-of-tick and datapack-reload callbacks and adds the /taczfix command. Server start fills
 * extraScanPaths, which scanAndInject later walks; it matches files to ids from method_8126,
 * writes the new or changed ones under _taczfix_recipes and starts a tick countdown. onServerTick
 * counts that down and, at zero, rescans packs and reloads with the injected pack enabled. All
 * callbacks share one instance's scan roots and countdown.
 */
package com.lanlavia.tacz.detect;

import com.lanlavia.tacz.TaczFix;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1863;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2788;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_5218;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

/**
 * 扫描 TACZ 枪包的配方目录, 将未注册的配方文件复制到隐藏数据包.
 *
 * 工作流程:
 *   1. 服务器启动后，登记要扫描的目录 (world/datapacks/, mods/, ../tacz)
 *   2. 找到所有 gunpack 命名空间下的 recipes/*.json 文件
 *   3. 与当前已加载配方对比
 *   4. 将缺失的配方复制到世界数据包目录下的 _taczfix_recipes/ 伪数据包
 *   5. 有新文件复制时，延迟几个 tick 后触发数据包重新加载
 *
 * 不修改 TACZ 本身任何类，只复制文件 + 触发标准重载流程
 */
public class TaczDatapackDetector {
    /** 已知 TACZ 枪包的命名空间（用于快速识别）*/
    private static final Set<String> GUNPACK_NAMESPACES = new HashSet<>(Arrays.asList(
            "tacz", "tacz_custom", "setsentinel", "elitex",
            "qualityguns", "mw", "modern_warfare", "vicspoint",
            "timeless", "classicguns", "cgm", "scguns", "sentinel"
    ));

    /** 生成的伪数据包目录名 */
    private static final String INJECTED_PACK_NAME = "_taczfix_recipes";

    /** 是否启用自动注入 */
    private static final boolean ENABLE_AUTO_INJECT = false;

    /**
     * Created on the first getInstance call; every callback registered by register() shares this
     * one object's fields.
     */
    private static TaczDatapackDetector instance;

    /**
     * Roots walked by scanAndInject. Duplicates are kept; a file reached twice is copied once,
     * because the second pass finds identical bytes at the destination.
     */
    private final List<Path> extraScanPaths = new ArrayList<>();

    /**
     * Ticks left before the reload; 0 means none is pending. scanAndInject sets it to 5 after
     * writing a file, and onServerTick lowers it by one per tick.
     */
    private int pendingReloadTicks = 0;

    public static TaczDatapackDetector getInstance() {
        if (instance == null) {
            instance = new TaczDatapackDetector();
        }
        return instance;
    }

    /**
     * Each call adds every callback again, so calling it twice would run each handler and register
     * the command twice.
     */
    public void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register(this::onDataPackReload);
        ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);
        registerCommands();
        TaczFix.LOGGER.info("TaCZ Datapack Detector + Auto-Injector registered");
    }

    private void registerCommands() {
        // Adds /taczfix with three literal subcommands (check, resync and debug), each of which
        // reports through feedback text and returns 1.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("taczfix")
                    .then(class_2170.method_9247("check")
                            .executes(context -> {
                                MinecraftServer server = context.getSource().method_9211();
                                final int copied = 0;
                                // Counts entries from method_8126 whose id namespace passes
                                // isGunpackNamespace, the same test scanAndInject uses for files.
                                long total = server.method_3772().method_8126().stream()
                                        .filter(e -> isGunpackNamespace(e.comp_1932().method_12836()))
                                        .count();
                                long tableCount = TaczRecipeManager.getInstance().catalog().size();
                                String msg = "§a[TaCZ-Fix] Gunpack recipes registered: " + total
                                        + " | §6Gun Crafting Table recipes: " + tableCount
                                        + " | Injected: " + copied;
                                // This shows only while the countdown is running, between
                                // scanAndInject writing files and the reload firing.
                                if (pendingReloadTicks > 0) {
                                    msg += " §e| Reload scheduled...";
                                }
                                context.getSource().method_45068(class_2561.method_43470(msg));
                                return 1;
                            }))
                    .then(class_2170.method_9247("resync")
                            .executes(context -> {
                                MinecraftServer server = context.getSource().method_9211();
                                int count = 0;
                                // Each listed player gets one class_2788 built from the whole
                                // method_8126 collection, not just gunpack entries; count is the
                                // number of players sent to.
                                for (class_3222 player : server.method_3760().method_14571()) {
                                    player.field_13987.method_14364(
                                            new class_2788(server.method_3772().method_8126()));
                                    count++;
                                }
                                context.getSource().method_45068(class_2561.method_43470(
                                        "§a[TaCZ-Fix] Recipe resync sent to " + count + " players"));
                                return 1;
                            }))
                    .then(class_2170.method_9247("debug")
                            .executes(context -> {
                                var server = context.getSource().method_9211();
                                var rm = server.method_3772();
                                StringBuilder sb = new StringBuilder("§e[TaCZ-Fix] Registered gunpack recipes:\n");
                                // Same namespace filter as check, listed one id per line in the id
                                // type's own order, then the total.
                                List<class_2960> gunRecipes = rm.method_8126().stream()
                                        .map(class_8786::comp_1932)
                                        .filter(id -> isGunpackNamespace(id.method_12836()))
                                        .sorted()
                                        .collect(Collectors.toList());
                                gunRecipes.forEach(id -> sb.append("  §7").append(id).append("\n"));
                                sb.append("§eTotal: ").append(gunRecipes.size());
                                context.getSource().method_45068(class_2561.method_43470(sb.toString()));
                                return 1;
                            }))
            );
        });
    }

    private void onServerTick(MinecraftServer server) {
        // The reload runs on the tick where the count reaches 0; set to 5, it fires at the end of
        // the fifth server tick after.
        if (pendingReloadTicks > 0) {
            pendingReloadTicks--;
            if (pendingReloadTicks == 0) {
                TaczFix.LOGGER.info("Triggering datapack reload to load injected TACZ recipes...");
                // The packs are scanned again so the injected pack is known, and it joins the enabled ones.
                server.method_3836().method_14445();
                // LinkedHashSet keeps the enabled packs in their current order, puts the injected
                // pack last and ignores it if it is already enabled.
                Set<String> packs = new LinkedHashSet<>(server.method_3836().method_29210());
                packs.add("file/" + INJECTED_PACK_NAME);
                // Success and failure are only logged; the countdown is not set again, so a failed
                // reload is not retried.
                server.method_29439(packs)
                        .whenComplete((v, ex) -> {
                            if (ex != null) {
                                TaczFix.LOGGER.error("Datapack reload failed", ex);
                            } else {
                                TaczFix.LOGGER.info("Datapack reload complete - injected recipes should now be craftable");
                            }
                        });
            }
        }
    }

    /**
     * The path is kept only if it is an existing directory at call time; an unparsable path string
     * throws and is silently skipped.
     */
    public void addScanPath(String pathStr) {
        try {
            Path p = Paths.get(pathStr).normalize();
            if (Files.isDirectory(p)) {
                extraScanPaths.add(p);
            }
        } catch (Exception ignored) {}
    }

    private void onServerStarted(MinecraftServer server) {
        // Each location is added once resolved against the game directory and once relative to the
        // working directory. For example, /srv/game/../tacz is normalized to /srv/tacz.
        Path runDir = FabricLoader.getInstance().getGameDir().normalize();
        addScanPath(runDir.resolve("../tacz").toString());
        addScanPath(runDir.resolve("world/datapacks").toString());
        addScanPath(runDir.resolve("mods").toString());
        addScanPath("world/datapacks");
        addScanPath("mods");
        addScanPath("../tacz");

        TaczFix.LOGGER.info("=== TaCZ Gunpack Recipe Scanner ===");
        TaczFix.LOGGER.info("=====================================");
    }

    private void onDataPackReload(MinecraftServer server, class_3300 resourceManager, boolean success) {
        // 重载后不做任何处理
    }

    /**
     * Returns how many files this call wrote. It returns 0 when no unregistered file is found or
     * when writing the pack fails.
     */
    public int scanAndInject(MinecraftServer server) {
        class_1863 recipeManager = server.method_3772();
        boolean taczLoaded = FabricLoader.getInstance().isModLoaded("tacz");

        // Snapshot of loaded ids taken before the walk; a file whose derived id is in it is not
        // copied.
        Set<class_2960> registeredIds = recipeManager.method_8126().stream()
                .map(class_8786::comp_1932)
                .collect(Collectors.toSet());

        Path datapacksDir = server.method_27050(class_5218.field_24186);
        Path targetPack = datapacksDir.resolve(INJECTED_PACK_NAME);

        List<Path> foundRecipes = new ArrayList<>();
        for (Path scanPath : extraScanPaths) {
            // Rechecked because a root may have been removed since addScanPath accepted it.
            if (!Files.isDirectory(scanPath)) continue;
            try {
                Files.walkFileTree(scanPath, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                        String name = file.toString().toLowerCase();
                        // This is a cheap check on the whole lowercased path before any segment
                        // parsing. "recipes" may appear anywhere in the path, so the relative-path
                        // check below repeats a stricter one.
                        if (!name.endsWith(".json") || !name.contains("recipes")) {
                            return FileVisitResult.CONTINUE;
                        }
                        // Segments are read from the absolute form, so relative roots such as
                        // "mods" still show the data folder when it lies above the root.
                        Path abs = file.toAbsolutePath().normalize();
                        String namespace = null;
                        // The last path segment named "data" decides the namespace, so a folder named
                        // data above the scan root is passed over. The loop starts two short of the
                        // end, so "data" must be followed by a namespace and at least one more segment.
                        for (int i = abs.getNameCount() - 3; i >= 0; i--) {
                            if (abs.getName(i).toString().equals("data")) {
                                namespace = abs.getName(i + 1).toString();
                                break;
                            }
                        }
                        // Files under data/<ns>/ are dropped unless the namespace passes
                        // isGunpackNamespace.
                        if (namespace == null || !isGunpackNamespace(namespace)) {
                            return FileVisitResult.CONTINUE;
                        }
                        // 取 data/<namespace>/ 之后的相对路径
                        StringBuilder rel = new StringBuilder();
                        // Finds the same last "data" segment as the loop above. For
                        // /mods/p/data/tacz/recipes/ak47.json it joins everything after "tacz"
                        // into "recipes/ak47.json".
                        int i = abs.getNameCount() - 1;
                        while (i >= 0) {
                            if (!abs.getName(i).toString().equals("data") || i + 2 >= abs.getNameCount()) { i--; continue; }
                            for (int j = i + 2; j < abs.getNameCount(); j++) {
                                if (rel.length() > 0) rel.append("/");
                                rel.append(abs.getName(j).toString());
                            }
                            break;
                        }
                        String relPath = rel.toString();
                        // "recipes" must be the first folder after the namespace;
                        // data/tacz/x/recipes/a.json passed the cheap check above but stops here.
                        // Nested files keep their folders, so recipes/guns/ak.json gives
                        // tacz:guns/ak.
                        if (!relPath.startsWith("recipes/") || !relPath.endsWith(".json")) {
                            return FileVisitResult.CONTINUE;
                        }
                        // Drops the "recipes/" folder and the 5-character ".json" suffix, as the game
                        // names recipes. For example, data/tacz/recipes/ak47.json gives the id
                        // tacz:ak47, which is compared against the loaded recipe ids.
                        class_2960 recipeId = class_2960.method_60655(namespace, relPath.substring("recipes/".length(), relPath.length() - 5));
                        // The original file path is stored, and the copy loop parses it again.
                        if (!registeredIds.contains(recipeId)) {
                            foundRecipes.add(file);
                        }
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFileFailed(Path file, IOException exc) {
                        // An unreadable file or folder is passed over; the rest of the root is still walked.
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (IOException ignored) {}
        }

        // In this case no pack folder or pack.mcmeta is written and no reload is scheduled.
        if (foundRecipes.isEmpty()) {
            TaczFix.LOGGER.info("TaCZ scan: no unregistered gunpack recipes found");
            return 0;
        }

        int copiedCount = 0;
        List<String> copiedFiles = new ArrayList<>();

        try {
            for (Path src : foundRecipes) {
                Path abs = src.toAbsolutePath().normalize();
                String namespace = null;
                Path relStart = null;
                // Same last-"data" search as the scan; it also keeps the path after the namespace,
                // for example recipes/ak47.json.
                for (int i = abs.getNameCount() - 3; i >= 0; i--) {
                    if (abs.getName(i).toString().equals("data")) {
                        namespace = abs.getName(i + 1).toString();
                        relStart = abs.subpath(i + 2, abs.getNameCount());
                        break;
                    }
                }
                // The first segment after the namespace is replaced by recipe, so
                // recipes/guns/ak47.json lands at data/tacz/recipe/guns/ak47.json in the injected
                // pack.
                if (namespace == null || relStart == null) continue;

                // The pack (format 48) is read from recipe/, the folder 1.21.1 loads recipes from.
                Path dest = targetPack.resolve("data").resolve(namespace).resolve("recipe")
                        .resolve(relStart.subpath(1, relStart.getNameCount()));
                byte[] content;
                // An unreadable source is skipped and not counted.
                try { content = Files.readAllBytes(src); } catch (IOException e) { continue; }

                // A file is written only when the destination is missing, differs byte for byte,
                // or cannot be read. A repeat scan over unchanged files therefore copies nothing
                // and schedules no reload.
                boolean changed = true;
                if (Files.exists(dest)) {
                    try {
                        byte[] existing = Files.readAllBytes(dest);
                        changed = !Arrays.equals(existing, content);
                    } catch (IOException e) { changed = true; }
                }
                if (changed) {
                    // An IOException here jumps to the outer catch. Files already written stay,
                    // but pack.mcmeta is not rewritten, no reload is scheduled and 0 is returned.
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, content);
                    // The log entry keeps the source folder name (recipes, not recipe) and uses
                    // forward slashes on every platform.
                    copiedFiles.add(namespace + "/" + relStart.toString().replace("\\", "/"));
                    copiedCount++;
                }
            }

            // pack.mcmeta is rewritten on every call that gets this far, even when every file was
            // unchanged.
            Path packMcmeta = targetPack.resolve("pack.mcmeta");
            String mcmeta = "{\n  \"pack\": {\n    \"pack_format\": 48,\n    \"description\": \"TaCZ Fix auto-injected recipes\"\n  }\n}\n";
            Files.createDirectories(targetPack);
            Files.write(packMcmeta, mcmeta.getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
            TaczFix.LOGGER.error("Failed to create injected datapack: {}", e.getMessage());
            return 0;
        }

        // Only actual writes start the countdown; a second call during a running countdown resets
        // it to 5.
        if (copiedCount > 0) {
            pendingReloadTicks = 5;
        }

        TaczFix.LOGGER.info("=== TaCZ Recipe Injection Report ===");
        TaczFix.LOGGER.info("TACZ mod loaded: {}", taczLoaded);
        TaczFix.LOGGER.info("Unregistered recipe files found on disk: {}", foundRecipes.size());
        TaczFix.LOGGER.info("Copied to {}: {}", targetPack, copiedFiles.size());
        copiedFiles.forEach(f -> TaczFix.LOGGER.info("  [INJECTED] {}", f));
        TaczFix.LOGGER.info("Run '/taczfix resync' after reload to push recipes to players");
        TaczFix.LOGGER.info("========================================");

        // This always equals copiedCount, since both grow together.
        return copiedFiles.size();
    }

    /**
     * Matches are exact listed names or case-sensitive substrings. For example, "shotgun_pack"
     * passes through "gun", while "TACZ" does not pass. Several listed names, such as scguns and
     * setsentinel, already pass the substring tests.
     */
    private boolean isGunpackNamespace(String ns) {
        return GUNPACK_NAMESPACES.contains(ns)
                || ns.contains("tacz")
                || ns.contains("gun")
                || ns.contains("weapon")
                || ns.contains("ammo")
                || ns.contains("bullet")
                || ns.contains("sentinel");
    }
}
