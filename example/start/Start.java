// The start: does the host's part (Fabric Loader, the game's server and client) over the stand-ins in
// stubs/, then reads host actions from standard input, one a line, and prints what comes back.
package start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlavia.tacz.mixin.ClientPlayNetworkHandlerMixin;
import com.lanlavia.tacz.mixin.RecipeManagerMixin;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1863;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2522;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_2680;
import net.minecraft.class_2788;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_3929;
import net.minecraft.class_3944;
import net.minecraft.class_3965;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds one game session: the constructor starts the mod and the server, run() carries out one
 * action line, and deliver() moves queued packets between the server's players and the single
 * client. Every printed line starts with a bracketed tag such as [host], [world], [network],
 * [client], [draw], [command] or [chat], and callers search the printed text for these.
 */
public final class Start {
    private final PrintStream out;
    private final MinecraftServer server;
    /**
     * The one client object that every client-side step reads: the open screen, the recipe-sync
     * handler and the list of payloads the client has sent.
     */
    private final class_310 client = class_310.method_1551();
    /**
     * Kept in join order, so chat lines and packet delivery go player by player in the order they
     * joined. Joining twice with the same name replaces the entry here, but both player objects
     * stay in the list join() adds them to.
     */
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    /**
     * The first player to join, and the only one whose packets reach the client. It stays null
     * until the first join, and deliver() credits every packet the client sends to this player.
     */
    private class_3222 clientPlayer;
    // The mixins' handlers, called where the woven code would call them.
    private final RecipeManagerMixin recipeManagerMixin = new RecipeManagerMixin() {};
    private final ClientPlayNetworkHandlerMixin clientHandlerMixin = new ClientPlayNetworkHandlerMixin();

    /**
     * Steps run in a set order: the game directory, then the tacz items, then the mod's own
     * initializers, then the server. Items and the tacz loaded flag are set up before any
     * entrypoint runs, so the mod's start-up code finds them in place. The server fires
     * SERVER_STARTED only after its data packs are loaded, so listeners see the loaded recipes.
     */
    public Start(Path gameDir, PrintStream out) throws Exception {
        this.out = out;
        FabricLoader.getInstance().setGameDir(gameDir);
        // The gun mod's items, as it registers them: guns and attachments do not stack.
        for (String path : List.of("modern_kinetic_gun", "ammo", "attachment")) {
            // Registers tacz:modern_kinetic_gun, tacz:ammo and tacz:attachment; only "ammo" gets
            // 64, and the other two get 1.
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("tacz", path),
                    new class_1792(new class_1792.class_1793().method_7889(path.equals("ammo") ? 64 : 1)));
        }
        FabricLoader.getInstance().setModLoaded("tacz");

        // The mod's id comes from fabric.mod.json on the classpath, and that id also names the
        // language file. For an id of x, the file is /assets/x/lang/en_us.json.
        JsonObject mod = json(Start.class.getResourceAsStream("/fabric.mod.json"));
        String modId = mod.get("id").getAsString();
        FabricLoader.getInstance().setModLoaded(modId);
        JsonObject lang = json(Start.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"));
        // Copies every key of the language file into class_2561.LANGUAGE; a value that is not a
        // JSON string makes getAsString throw.
        lang.entrySet().forEach(e -> net.minecraft.class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Main entrypoints run before client entrypoints, each list in the order the JSON gives.
        // Each class needs a public no-argument constructor and must implement the matching
        // initializer interface, or the cast fails.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(main.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement clientEntry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(clientEntry.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        // Fires the group's modify-entries event with a collector that only prints the id of each
        // item added. This is how the start-up output comes to list the crafting table under
        // functional_blocks.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).invoker().modifyEntries(item ->
                out.println("[item group] functional_blocks: " + class_7923.field_41178.method_10221(item.method_8389())));

        // Calls the mixin handler with the same map before the superclass processes it, as an
        // injection at the method's head would, so any entries the handler rewrites are what the
        // recipe manager loads.
        server = new MinecraftServer(gameDir, new class_1863() {
            @Override
            public void method_20705(Map<class_2960, JsonElement> map, class_3300 resourceManager, class_3695 profiler) {
                inject(recipeManagerMixin, "taczFix$rewriteRecipes", map, resourceManager, profiler);
                super.method_20705(map, resourceManager, profiler);
            }
        });
        server.loadDataPacks();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player(String name) {
        return players.get(name);
    }

    /**
     * The reader closes the stream when done. A missing resource (null stream) or a top-level
     * value that is not an object makes this throw.
     */
    private static JsonObject json(java.io.InputStream in) throws Exception {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Calls a mixin's (private) handler with the target's arguments and a CallbackInfo. */
    private static void inject(Object mixin, String handler, Object... args) {
        try {
            // Walks up the superclass chain because the anonymous subclass of RecipeManagerMixin
            // declares no methods itself, and getDeclaredMethods only sees one class. The first
            // method with a matching name is called and its parameter types are not checked, so
            // the arguments must fit that handler's parameters, followed by the CallbackInfo.
            for (Class<?> c = mixin.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals(handler)) {
                        // One extra slot for the CallbackInfo that handlers take last; three
                        // target arguments become an array of four.
                        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
                        all[args.length] = new CallbackInfo(handler, false);
                        m.setAccessible(true);
                        m.invoke(mixin, all);
                        return;
                    }
                }
            }
            // Reached only when no class in the chain declares a method with that name.
            throw new IllegalStateException("No handler " + handler);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked; this includes an exception thrown inside
            // the handler, which arrives wrapped in an InvocationTargetException.
            throw new IllegalStateException(e);
        }
    }

    /** Runs one host action and prints what comes back. */
    public void run(String line) throws Exception {
        // At most six parts: "place Steve 0 64 0 north" splits into exactly six. A missing
        // argument ends in an ArrayIndexOutOfBoundsException. An empty first word reaches the
        // default branch and throws there.
        String[] a = line.trim().split("\\s+", 6);
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "give" -> {
                // Unknown ids come back as class_1802.field_8162, which the next check treats as
                // not found.
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(a[2]));
                if (item == class_1802.field_8162) {
                    out.println("[host] unknown item " + a[2]);
                    return;
                }
                class_1799 stack = new class_1799(item, Integer.parseInt(a[3]));
                // Any word after the count means SNBT follows, and the text from the first '{' to
                // the end of the line is used, so spaces inside it do no harm. It is stored under
                // field_49628, which the stack's text shows as minecraft:custom_data, e.g.
                // {GunId:"tacz:ak47"}.
                if (a.length > 4) {
                    stack.method_57379(class_9334.field_49628, class_9279.method_57456(class_2522.method_10718(line.substring(line.indexOf('{')))));
                }
                // An unknown player name gives null here and throws.
                players.get(a[1]).method_31548().method_7398(stack);
                out.println("[host] gave " + a[1] + " " + stack);
            }
            case "creative" -> players.get(a[1]).setCreative(true);
            case "tick" -> {
                // Each tick fires END_SERVER_TICK and then ticks block entities. Packets are
                // delivered once, after all ticks, so "tick 60" prints everything queued during
                // those 60 ticks together.
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
                    server.getOverworld().tickBlockEntities();
                }
                deliver();
            }
            case "place" -> {
                // The player name in a[1] is not used by place. The direction word in a[5] is the
                // only placement context passed to method_9605.
                class_2338 pos = pos(a);
                class_2680 state = class_7923.field_41175.method_10223(class_2960.method_60655("tacz_recipe_fix", "gun_crafting_table"))
                        .method_9605(new class_1750(class_2350.byName(a[5])));
                server.getOverworld().method_8501(pos, state);
                out.println("[world] placed " + state + " at " + a[2] + " " + a[3] + " " + a[4] + ", block entity "
                        + server.getOverworld().method_8321(pos).getClass().getSimpleName());
            }
            case "use" -> {
                // Delivers straight after the use, so packets the server queues in response reach
                // the client during this same action, in the order they were sent.
                class_2338 pos = pos(a);
                class_2680 state = server.getOverworld().method_8320(pos);
                if (state == null) {
                    out.println("[world] no block at " + pos);
                    return;
                }
                class_1269 result = state.method_55781(server.getOverworld(), players.get(a[1]), new class_3965(pos));
                out.println("[world] use " + result);
                deliver();
            }
            case "click" -> {
                class_465<?> screen = screen();
                // Coordinates are relative to the screen's X and Y; "click 180 10" presses button
                // 0 at X+180, Y+10. Delivery then sends any payload the click queued, such as a
                // craft request, to the server.
                boolean handled = screen.method_25402(screen.getX() + Double.parseDouble(a[1]), screen.getY() + Double.parseDouble(a[2]), 0);
                out.println("[client] click " + (handled ? "handled" : "not handled"));
                deliver();
            }
            case "render" -> {
                class_465<?> screen = screen();
                class_332 context = new class_332();
                // Both coordinates must be given to count (a.length > 2). Otherwise the mouse sits
                // at -1000,-1000, well off the screen, so the drawn output depends on no hover.
                int mx = a.length > 2 ? Integer.parseInt(a[1]) : -1000, my = a.length > 2 ? Integer.parseInt(a[2]) : -1000;
                screen.method_25394(context, screen.getX() + mx, screen.getY() + my, 0f);
                context.calls.forEach(c -> out.println("[draw] " + c));
            }
            case "reload" -> {
                // As /reload: a new scan, and the packs found join the enabled ones (no pack is disabled here).
                server.method_3836().method_14445();
                // The reload finishes through a future, and its failure is printed rather than
                // thrown, so a broken pack does not end the session. The test looks for "reload
                // failed".
                server.method_29439(server.method_3836().method_29206())
                        .whenComplete((v, e) -> out.println("[server] reload " + (e == null ? "done" : "failed: " + e.getMessage())));
            }
            default -> {
                // Only lines that start with "/" go to the command dispatcher, with the slash
                // removed. Feedback prints as [command], and syntax errors are printed instead of
                // thrown.
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown action: " + line);
                try {
                    server.getCommandDispatcher().execute(line.substring(1),
                            new class_2168(server, text -> out.println("[command] " + text.getString())));
                } catch (CommandSyntaxException e) {
                    out.println("[command] " + e.getMessage());
                }
            }
        }
        // Runs after every action, including direct calls to run(). Each player's collected
        // messages are printed and then cleared, so each message appears once.
        players.forEach((name, p) -> {
            p.messages.forEach(m -> out.println("[chat " + name + "] " + m));
            p.messages.clear();
        });
    }

    /**
     * Both place and use put the player name in a[1] and x, y, z in a[2] to a[4].
     */
    private static class_2338 pos(String[] a) {
        return new class_2338(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
    }

    private class_465<?> screen() {
        // Click and render need an open screen of type class_465; opening one is what an
        // open-screen packet does in deliver().
        if (!(client.field_1755 instanceof class_465<?> screen)) throw new IllegalStateException("No screen is open");
        return screen;
    }

    /**
     * Only the first player to join gets a client-side player and world; later players exist on
     * the server only. The JOIN event gets the player's field_13987 and a null second argument.
     * Packets the listeners queue stay queued until a later tick, use or click delivers them,
     * because join does not deliver.
     */
    private void join(String name) {
        class_3222 player = new class_3222(server, name);
        players.put(name, player);
        server.method_3760().method_14571().add(player);
        if (clientPlayer == null) {
            clientPlayer = player;
            client.field_1724 = new class_746(player);
            client.field_1687 = new class_1937(true, client.method_1562().method_2877());
        }
        out.println("[server] " + name + " joined");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
    }

    /** Delivers what was sent, both ways, until nothing is left in flight. */
    public void deliver() {
        // Loops because handling one packet can queue more in either direction; a catalog payload
        // or click can lead to a reply. It ends after the first full pass that moves nothing.
        boolean any = true;
        while (any) {
            any = false;
            for (class_3222 player : players.values()) {
                // Copies the queue and then clears it, so packets queued while these are handled
                // wait for the next pass instead of changing the list being read.
                List<class_2596> sent = new ArrayList<>(player.field_13987.sent);
                player.field_13987.sent.clear();
                for (class_2596 packet : sent) {
                    any = true;
                    // Packets for a player without a client are only printed, then dropped. Packet
                    // types the branches below do not match still count as moved but are otherwise
                    // ignored.
                    if (player != clientPlayer) {
                        out.println("[network] to " + name(player) + " (no client here): " + packet.getClass().getSimpleName());
                    } else if (packet instanceof class_2658 payload) {
                        out.println("[network] payload " + payload.id().id() + " to " + name(player));
                        ClientPlayNetworking.receive(payload);
                    } else if (packet instanceof class_2788 sync) {
                        out.println("[network] recipe sync (" + sync.method_11998().size() + " recipes) to " + name(player));
                        // The client's own sync handler runs first and the mixin's
                        // onAfterRecipeSync second, matching the handler's name.
                        client.method_1562().method_11106(sync);
                        inject(clientHandlerMixin, "onAfterRecipeSync", sync);
                    } else if (packet instanceof class_3944 open) {
                        out.println("[network] open screen " + class_7923.field_41187.method_10221(open.type()) + " '" + open.name().getString() + "'");
                        // Opens the screen registered for the packet's type and then prints the
                        // screen class that actually opened, which the tests check by name.
                        class_3929.method_17541(open.type(), client, open.syncId(), open.name());
                        out.println("[client] screen " + client.field_1755.getClass().getSimpleName());
                    }
                }
            }
            List<class_2596> fromClient = new ArrayList<>(client.method_1562().sent);
            client.method_1562().sent.clear();
            for (class_2596 packet : fromClient) {
                any = true;
                // Every packet the client sends is taken to be a class_2817 payload. Any other
                // packet type would fail this cast.
                class_2817 payload = (class_2817) packet;
                out.println("[network] payload " + payload.id().id() + " from " + name(clientPlayer));
                ServerPlayNetworking.receive(clientPlayer, payload);
            }
        }
    }

    private static String name(class_3222 player) {
        return player.method_5477().getString();
    }

    public static void main(String[] args) throws Exception {
        // The mod's log on standard output, at info even under mvn -q (which sets these properties too).
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        // args[0] is the game directory, made absolute and normalized before anything else runs.
        Start start = new Start(Path.of(args[0]).toAbsolutePath().normalize(), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped. Each other line is echoed as ">
            // line" before its output, and an exception from run ends the program.
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            start.run(line);
        }
    }
}
