// Stand-in for Minecraft 1.21.1's ItemGroup (intermediary class_1761).
package net.minecraft;

public class class_1761 {
    /** Stand-in for ItemGroup$Entries (intermediary class_1761$class_7704). */
    public interface class_7704 {
        /** add(item) */
        void method_45421(class_1935 item);
    }
}
