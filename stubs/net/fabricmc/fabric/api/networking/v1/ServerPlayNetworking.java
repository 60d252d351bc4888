// Stand-in for Fabric API's ServerPlayNetworking: payloads go out through their codec and come in to
// the receiver registered for their id.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2817;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        player.field_13987.method_14364(new class_2658(payload.method_56479(), PayloadTypeRegistry.playS2C().encode(payload)));
    }

    /** Hands a packet the player's client sent to the receiver of its payload id. */
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_2817 packet) {
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(packet.id(), packet.buf());
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(packet.id().id());
        if (handler != null) handler.receive(payload, new Context(player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
