// Stand-in for Minecraft 1.21.1's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server */
    public final MinecraftServer field_13995;
    /** networkHandler */
    public class_3244 field_13987;
    private int syncId;
    private boolean disconnected;

    public class_3222(MinecraftServer server, String name) {
        super(name, new class_1661());
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    /** onDisconnect(): the player has left the server. */
    public void method_14231() {
        disconnected = true;
    }

    /** isDisconnected() */
    public boolean method_14239() {
        return disconnected;
    }

    /** openHandledScreen(factory): makes the menu and tells the client to open its screen. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        syncId = syncId % 100 + 1;
        class_1703 menu = factory.createMenu(syncId, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        field_13987.method_14364(new class_3944(syncId, menu.method_17358(), factory.method_5476()));
        return OptionalInt.of(syncId);
    }
}
