// Stand-in for Minecraft 1.21.1's ComponentType (intermediary class_9331): a key for an item stack's data.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
