// Stand-in for Minecraft 1.21.1's Block (intermediary class_2248).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    private static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);

    /** stateManager */
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    /**
     * asItem answers this field, which a BlockItem sets when it is constructed; in the game the
     * link is made when the block item is registered.
     */
    class_1792 item = class_1802.field_8162;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        this.field_10647 = builder.build(this);
        this.defaultState = field_10647.method_11664();
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    /** appendProperties(builder) */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getDefaultState() */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** setDefaultState(state) */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** getPlacementState(ctx) */
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }
}
