// Stand-in for Minecraft 1.21.1's HorizontalFacingBlock (intermediary class_2383).
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.List;

/**
 * FACING is a generic property here, not a DirectionProperty.
 */
public abstract class class_2383 extends class_2248 {
    /** FACING */
    public static final class_2769<class_2350> field_11177 = new class_2769<>("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034));

    protected class_2383(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2383> method_53969();
}
