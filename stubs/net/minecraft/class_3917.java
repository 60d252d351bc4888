// Stand-in for Minecraft 1.21.1's ScreenHandlerType (intermediary class_3917).
package net.minecraft;

public final class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** create(syncId, inventory): the client's menu. */
    public T method_17390(int syncId, class_1661 inventory) {
        return factory.create(syncId, inventory);
    }

    /** Stand-in for ScreenHandlerType$Factory (intermediary class_3917$class_3918). */
    @FunctionalInterface
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 inventory);
    }
}
