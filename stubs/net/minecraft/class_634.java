// Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (intermediary class_634): the client's
// recipes, and what the client sends, kept until the host delivers it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    private final class_1863 recipeManager = new class_1863();
    public final List<class_2596> sent = new ArrayList<>();

    /** onSynchronizeRecipes(packet) */
    public void method_11106(class_2788 packet) {
        recipeManager.method_20702(packet.method_11998());
    }

    /** getRecipeManager() */
    public class_1863 method_2877() {
        return recipeManager;
    }

    /** sendPacket(packet) */
    public void method_52787(class_2596 packet) {
        sent.add(packet);
    }
}
