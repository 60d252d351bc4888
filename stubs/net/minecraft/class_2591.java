// Stand-in for Minecraft 1.21.1's BlockEntityType (intermediary class_2591): plain, blocks make their
// own block entities here.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private class_2591() {}

    /** Stand-in for BlockEntityType$BlockEntityFactory (intermediary class_2591$class_5559). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Stand-in for BlockEntityType$Builder (intermediary class_2591$class_2592). */
    public static final class class_2592<T extends class_2586> {
        private class_2592() {}

        /** create(factory, blocks) */
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>();
        }

        public class_2591<T> build() {
            return new class_2591<>();
        }
    }
}
