// Stand-in for Fabric API's ClientPlayNetworking: payloads go out through their codec and come in to
// the receiver registered for their id.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2658;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_310.method_1551().method_1562().method_52787(
                new class_2817(payload.method_56479(), PayloadTypeRegistry.playC2S().encode(payload)));
    }

    /** Hands a packet from the server to the receiver of its payload id. */
    @SuppressWarnings("unchecked")
    public static void receive(class_2658 packet) {
        class_8710 payload = PayloadTypeRegistry.playS2C().decode(packet.id(), packet.buf());
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(packet.id().id());
        if (handler != null) handler.receive(payload, new Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
