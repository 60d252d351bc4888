// Stand-in for Minecraft 1.21.1's NbtByte (intermediary class_2481).
package net.minecraft;

public record class_2481(byte value) implements class_2520 {
    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
