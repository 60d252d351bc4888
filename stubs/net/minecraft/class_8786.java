// Stand-in for Minecraft 1.21.1's RecipeEntry (intermediary class_8786); comp_1932 is id(), comp_1933 value().
package net.minecraft;

public record class_8786<T>(class_2960 comp_1932, T comp_1933) {
}
