// Stand-in for Minecraft 1.21.1's CustomPayloadC2SPacket (intermediary class_2817): a payload as encoded
// by its registered codec.
package net.minecraft;

public record class_2817(class_8710.class_9154<?> id, class_9129 buf) implements class_2596 {
}
