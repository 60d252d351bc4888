/*
 * Sets up the mod: it registers the crafting table block, its block entity, the network payloads
 * and the server-side craft receiver, then hooks server events. On server start, extra scan paths
 * are added and the shared TaczRecipeManager is reloaded. It is reloaded again after every
 * successful data pack reload. Each joining player gets a countdown in pending. The end-of-tick
 * handler lowers it and, at zero, sends a class_2788 built from the server's recipe data and
 * removes the entry. Craft requests from clients are passed to TaczRecipeManager.craft.
 */
package com.lanlavia.tacz;

import com.lanlavia.tacz.block.ModBlockEntities;
import com.lanlavia.tacz.block.ModBlocks;
import com.lanlavia.tacz.detect.TaczDatapackDetector;
import com.lanlavia.tacz.network.ModPayloads;
import com.lanlavia.tacz.recipe.TaczRecipeManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_155;
import net.minecraft.class_2788;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修复 TaCZ 的配方同步问题：
 *  - 玩家加入后延迟 DELAY_TICKS 个 tick 重新发送 recipe book 更新包。
 */
public class TaczFix implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("TaCZ-Fix");

    /**
     * Starting count for each joining player. The tick handler subtracts one per server tick, so
     * the packet goes out on the 60th tick after the join (60 → 59 → … → 0).
     */
    private static final int DELAY_TICKS = 60;

    // 是否自动补注册缺失配方（默认关闭）。
    private static final boolean AUTO_FIX_MISSING_RECIPES = false;

    /**
     * Players still waiting for the delayed send, mapped to the ticks they have left. JOIN fills
     * it and the tick handler drains it. ConcurrentHashMap lets the put inside removeIf replace
     * the value of a key that is present without throwing ConcurrentModificationException.
     */
    private final Map<class_3222, Integer> pending = new ConcurrentHashMap<>();

    @Override
    public void onInitialize() {
        // 注册方块和方块实体
        ModBlocks.register();
        // Runs after ModBlocks.register, so the block handed to the block entity type builder is
        // already registered.
        ModBlockEntities.register();

        // 注册网络载荷
        ModPayloads.register();

        // 服务器端包接收
        registerCraftReceiver();

        TaczDatapackDetector.getInstance().register();

        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);

        // A failed reload skips the manager reload, so it keeps whatever it held before.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            if (success) {
                TaczRecipeManager.getInstance().reload(server);
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // A handler whose field_14140 is null adds nothing to pending, so that join gets no
            // delayed send.
            if (handler.field_14140 != null) {
                pending.put(handler.field_14140, DELAY_TICKS);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Skips building the removeIf iteration on the common tick where nobody is waiting.
            if (pending.isEmpty()) return;
            pending.entrySet().removeIf(entry -> {
                class_3222 player = entry.getKey();
                int remaining = entry.getValue() - 1;
                // Players who have disconnected (method_14239) or lack field_13987 are dropped
                // without a send, so stale entries do not pile up. A dead player still gets it.
                if (player.method_14239() || player.field_13987 == null) {
                    return true;
                }
                // Uses <= rather than == so that a count can never pass zero and stay in the map.
                if (remaining <= 0) {
                    player.field_13987.method_14364(
                            new class_2788(server.method_3772().method_8126())
                    );
                    LOGGER.info("Delayed recipe sync sent to: {}", player.method_5477().getString());
                    return true;
                }
                // Stores the lowered count and keeps the entry for the next tick. Returning false
                // is what keeps it in the map.
                pending.put(player, remaining);
                return false;
            });
        });

        LOGGER.info("TaCZ Recipe Fix + Gun Crafting Table Initialized for "
                + class_155.method_16673().method_48019());
    }

    /**
     * Adds every candidate directory to the recipe manager, then reloads once. Absolute paths come
     * from the normalized game dir. The bare relative strings are passed unchanged and may name
     * the same folders as the absolute forms, so the manager can receive both.
     */
    private void onServerStarted(MinecraftServer server) {
        TaczRecipeManager manager = TaczRecipeManager.getInstance();
        Path runDir = FabricLoader.getInstance().getGameDir().normalize();
        // 将常见 TaCZ / 附属包目录加入额外扫描路径。
        manager.addScanPath(runDir.resolve("tacz").toString());
        manager.addScanPath(runDir.resolve("world/datapacks").toString());
        manager.addScanPath(runDir.resolve("mods").toString());
        manager.addScanPath("world/datapacks");
        manager.addScanPath("mods");
        manager.addScanPath("../tacz");
        manager.addScanPath("Datapackgun");
        // Joins user.dir and the folder name with a literal "/" instead of Path.resolve.
        manager.addScanPath(System.getProperty("user.dir") + "/Datapackgun");
        // 父目录中名称包含 GunPack 的子目录也加入扫描。
        Path projectRoot = runDir.resolve("..").normalize();
        if (Files.isDirectory(projectRoot)) {
            try (var children = Files.list(projectRoot)) {
                children.filter(Files::isDirectory)
                        .filter(dir -> dir.getFileName().toString().contains("GunPack"))
                        .forEach(dir -> manager.addScanPath(dir.toString()));
            } catch (IOException ignored) {
                // 目录不可读时静默忽略。
            }
        }
        // Comes last, so the reload sees every path added above.
        manager.reload(server);
    }

    /** 接收客户端发来的制作请求包。 */
    private void registerCraftReceiver() {
        // Only recipeId is read from the payload. A null player drops the request. Otherwise the
        // craft is queued through player.field_13995.execute instead of running inside the
        // receiver.
        ServerPlayNetworking.registerGlobalReceiver(
                ModPayloads.CraftPayload.ID,
                (payload, context) -> {
                    class_3222 player = context.player();
                    if (player != null) {
                        player.field_13995.execute(() ->
                                TaczRecipeManager.getInstance().craft(player, payload.recipeId()));
                    }
                }
        );
    }
}
