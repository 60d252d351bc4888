// Stand-in for Minecraft 1.21.1's AbstractBlock (intermediary class_4970).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** getCodec() */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** createCodec(factory) */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        // This stub ignores the factory and returns a bare MapCodec, unlike Minecraft, which
        // builds a codec that reads the block settings and passes them to the factory.
        return new MapCodec<>();
    }

    /** rotate(state, rotation) */
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    /** mirror(state, mirror) */
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    /** onUse(state, world, pos, player, hit) */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** createScreenHandlerFactory(state, world, pos) */
    protected class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) {
        return null;
    }

    /** getRenderType(state) */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Stand-in for AbstractBlock$Settings (intermediary class_4970$class_2251). */
    public static class class_2251 {
        private class_3620 mapColor;

        public class_2251() {
        }

        /** copy(block) */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 copy = new class_2251();
            // Only the map color is copied here, whereas Minecraft's copy carries over all of the
            // block's settings.
            copy.mapColor = block.settings.mapColor;
            return copy;
        }

        /** mapColor(color) */
        public class_2251 method_31710(class_3620 color) {
            this.mapColor = color;
            return this;
        }
    }
}
