// Stand-in for Minecraft 1.21.1's NbtComponent (intermediary class_9279): custom data held by a stack.
package net.minecraft;

public final class class_9279 {
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) {
        this.nbt = nbt;
    }

    /** of(nbt): keeps a copy. */
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.method_10707());
    }

    /** getNbt(): the held compound itself. */
    public class_2487 method_57463() {
        return nbt;
    }

    /** copyNbt() */
    public class_2487 method_57461() {
        return nbt.method_10707();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 other && nbt.equals(other.nbt);
    }

    @Override
    public int hashCode() {
        return nbt.hashCode();
    }

    @Override
    public String toString() {
        return nbt.toString();
    }
}
