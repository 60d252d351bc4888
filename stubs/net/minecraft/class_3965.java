// Stand-in for Minecraft 1.21.1's BlockHitResult (intermediary class_3965): the block that was hit.
package net.minecraft;

public record class_3965(class_2338 pos) {
}
