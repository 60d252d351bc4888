// Stand-in for Fabric API's PayloadTypeRegistry: each payload id's codec, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B extends class_9129> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + id.id() + " is already registered");
        }
    }

    /** Encodes a payload through its registered codec; a payload without one cannot be sent. */
    @SuppressWarnings("unchecked")
    public class_9129 encode(class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + payload.method_56479().id());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return buf;
    }

    /** Decodes a payload through the codec registered for its id; every written value must be read. */
    @SuppressWarnings("unchecked")
    public class_8710 decode(class_8710.class_9154<?> id, class_9129 buf) {
        class_8710 payload = ((class_9139<class_9129, class_8710>) codecs.get(id.id())).decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + id.id() + " left unread data");
        return payload;
    }
}
