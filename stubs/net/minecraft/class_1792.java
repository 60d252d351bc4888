// Stand-in for Minecraft 1.21.1's Item (intermediary class_1792).
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    /** getMaxCount() */
    public int method_7882() {
        return maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    /** getTranslationKey(): item.<namespace>.<path> from the registry id. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** Stand-in for Item$Settings (intermediary class_1792$class_1793). */
    public static class class_1793 {
        private int maxCount = 64;

        /** maxCount(count) */
        public class_1793 method_7889(int count) {
            this.maxCount = count;
            return this;
        }
    }
}
