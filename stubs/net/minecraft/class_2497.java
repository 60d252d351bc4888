// Stand-in for Minecraft 1.21.1's NbtInt (intermediary class_2497).
package net.minecraft;

public record class_2497(int value) implements class_2520 {
    /** of(value) */
    public static class_2497 method_23247(int value) {
        // Always new; Minecraft caches small values.
        return new class_2497(value);
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
