// Stand-in for Minecraft 1.21.1's MinecraftServer: a game directory with its world's data packs (item
// tags and recipes), players, commands and the task queue; reloads fire Fabric API's END_DATA_PACK_RELOAD.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3283;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_3695;
import net.minecraft.class_5218;
import net.minecraft.class_5455;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MinecraftServer {
    private final Path worldDir;
    private final class_1863 recipeManager;
    private final class_3324 playerManager = new class_3324();
    private final class_5455 registryManager = new class_5455();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_1937 overworld;
    private final class_3283 dataPackManager;
    private class_3300 resourceManager;

    public MinecraftServer(Path gameDir, class_1863 recipeManager) {
        this.worldDir = gameDir.resolve("world");
        this.dataPackManager = new class_3283(method_27050(class_5218.field_24186));
        this.recipeManager = recipeManager;
        this.overworld = new class_1937(false, recipeManager);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public CommandDispatcher<class_2168> getCommandDispatcher() {
        return dispatcher;
    }

    public class_1937 getOverworld() {
        return overworld;
    }

    /** getRecipeManager() */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** getResourceManager() */
    public class_3300 method_34864() {
        return resourceManager;
    }

    /** getDataPackManager() */
    public class_3283 method_3836() {
        return dataPackManager;
    }

    /** getRegistryManager() */
    public class_5455 method_30611() {
        return registryManager;
    }

    /** getPlayerManager() */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getSavePath(path) */
    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath());
    }

    /** Runs a task on the server thread; the host has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Loads the world's data packs, all that are found enabled. */
    public void loadDataPacks() throws IOException {
        dataPackManager.method_14445();
        loadDataPacks(dataPackManager.method_29206());
    }

    /** Loads the given data packs: item tags from tags/item, then the recipe JSON into the recipe manager. */
    private void loadDataPacks(Collection<String> packs) throws IOException {
        class_3300 manager = new class_3300(dataPackManager.folders(packs));
        Map<class_6862<class_1792>, List<class_6880<class_1792>>> tags = new HashMap<>();
        for (Map.Entry<class_2960, class_3298> e : manager.method_14488("tags/item", id -> id.method_12832().endsWith(".json")).entrySet()) {
            class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, within(e.getKey(), "tags/item"));
            List<class_6880<class_1792>> entries = tags.computeIfAbsent(tag, t -> new ArrayList<>());
            for (JsonElement value : read(e.getValue()).getAsJsonObject().getAsJsonArray("values")) {
                // Item ids only; "#tag" references and unknown items are left out.
                class_2960 id = class_2960.method_12829(value.getAsString());
                class_1792 item = class_7923.field_41178.method_10223(id);
                if (id != null && item != class_1802.field_8162) entries.add(new class_6880<>(item));
            }
        }
        Map<class_2960, JsonElement> recipes = new HashMap<>();
        for (Map.Entry<class_2960, class_3298> e : manager.method_14488("recipe", id -> id.method_12832().endsWith(".json")).entrySet()) {
            recipes.put(within(e.getKey(), "recipe"), read(e.getValue()));
        }
        resourceManager = manager;
        class_7923.field_41178.method_40257(tags);
        recipeManager.method_20705(recipes, manager, new class_3695() {});
        dataPackManager.method_14447(packs);
    }

    /** The id a file names inside its folder: ns:folder/sub/x.json gives ns:sub/x. */
    private static class_2960 within(class_2960 file, String folder) {
        String path = file.method_12832();
        return class_2960.method_60655(file.method_12836(), path.substring(folder.length() + 1, path.length() - ".json".length()));
    }

    private static JsonElement read(class_3298 resource) throws IOException {
        try (BufferedReader reader = resource.method_43039()) {
            return JsonParser.parseReader(reader);
        }
    }

    /** reloadResources(packs): loads these data packs, found by the last scan; a failure keeps what was loaded before. */
    public CompletableFuture<Void> method_29439(Collection<String> packs) {
        try {
            loadDataPacks(packs);
        } catch (Exception e) {
            ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, false);
            return CompletableFuture.failedFuture(e);
        }
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, true);
        return CompletableFuture.completedFuture(null);
    }
}
