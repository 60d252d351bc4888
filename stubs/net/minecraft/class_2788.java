// Stand-in for Minecraft 1.21.1's SynchronizeRecipesS2CPacket (intermediary class_2788).
package net.minecraft;

import java.util.Collection;
import java.util.List;

/**
 * Unlike the game's packet, this stub carries no codec.
 */
public class class_2788 implements class_2596 {
    private final List<class_8786<?>> recipes;

    public class_2788(Collection<class_8786<?>> recipes) {
        this.recipes = List.copyOf(recipes);
    }

    /** getRecipes() */
    public List<class_8786<?>> method_11998() {
        return recipes;
    }
}
