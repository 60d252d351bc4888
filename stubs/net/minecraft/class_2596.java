// Stand-in for Minecraft 1.21.1's Packet (intermediary class_2596).
package net.minecraft;

public interface class_2596 {
}
