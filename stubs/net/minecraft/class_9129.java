// Stand-in for Minecraft 1.21.1's RegistryByteBuf (intermediary class_9129), with PacketByteBuf's reads
// and writes: a queue of the values written, where a read of another kind than the next value fails.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_9129 {
    private final Deque<Object> values = new ArrayDeque<>();

    private class_9129 write(Object value) {
        values.addLast(value);
        return this;
    }

    private <T> T read(Class<T> kind) {
        Object value = values.pollFirst();
        if (!kind.isInstance(value)) {
            throw new IllegalStateException("Expected " + kind.getSimpleName() + " but read " + value);
        }
        return kind.cast(value);
    }

    public boolean isReadable() {
        return !values.isEmpty();
    }

    /** writeIdentifier */
    public class_9129 method_10812(class_2960 id) {
        return write(id);
    }

    /** readIdentifier */
    public class_2960 method_10810() {
        return read(class_2960.class);
    }

    /** writeByte */
    public class_9129 method_52997(int value) {
        return write((byte) value);
    }

    public byte readByte() {
        return read(Byte.class);
    }

    /** writeBoolean */
    public class_9129 method_52964(boolean value) {
        return write(value);
    }

    public boolean readBoolean() {
        return read(Boolean.class);
    }

    /** writeVarInt */
    public class_9129 method_10804(int value) {
        return write(value);
    }

    /** readVarInt */
    public int method_10816() {
        return read(Integer.class);
    }

    /** writeString */
    public class_9129 method_10814(String value) {
        return write(value);
    }

    /** readString */
    public String method_19772() {
        return read(String.class);
    }

    /** writeNbt: a copy travels. */
    public class_9129 method_10794(class_2520 nbt) {
        return write(nbt.method_10707());
    }

    /** readNbt */
    public class_2487 method_10798() {
        return read(class_2487.class);
    }
}
