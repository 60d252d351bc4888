// Stand-in for Fabric API's ServerPlayConnectionEvents (the packet sender is not used here).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, server) -> {
        for (Join l : listeners) l.onPlayReady(handler, sender, server);
    });

    @FunctionalInterface
    public interface Join {
        /**
         * Sender is a plain Object here; Fabric API passes a PacketSender.
         */
        void onPlayReady(class_3244 handler, Object sender, MinecraftServer server);
    }
}
