// Stand-in for Minecraft 1.21.1's ClientPlayerEntity (intermediary class_746): the client's view of a
// server player, sharing its inventory and game mode (the game syncs them over the network).
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_1657 serverPlayer;

    public class_746(class_1657 serverPlayer) {
        super(serverPlayer.method_5477().getString(), serverPlayer.method_31548());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public boolean method_7337() {
        return serverPlayer.method_7337();
    }
}
