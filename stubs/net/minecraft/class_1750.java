// Stand-in for Minecraft 1.21.1's ItemPlacementContext (intermediary class_1750).
package net.minecraft;

public record class_1750(class_2350 playerFacing) {
    /** getHorizontalPlayerFacing() */
    public class_2350 method_8042() {
        return playerFacing;
    }
}
