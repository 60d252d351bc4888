// Stand-in for Minecraft 1.21.1's World (intermediary class_1937): block states, block entities and
// their tickers by position.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1937 {
    /** isClient */
    public final boolean field_9236;
    private final class_1863 recipeManager;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<class_2338, Runnable> tickers = new LinkedHashMap<>();

    public class_1937(boolean isClient, class_1863 recipeManager) {
        this.field_9236 = isClient;
        this.recipeManager = recipeManager;
    }

    /** setBlockState(pos, state) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean method_8501(class_2338 pos, class_2680 state) {
        states.put(pos, state);
        blockEntities.remove(pos);
        tickers.remove(pos);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = provider.method_10123(pos, state);
            blockEntities.put(pos, be);
            class_5558 ticker = provider.method_31645(this, state, be.method_11017());
            if (ticker != null) tickers.put(pos, () -> ticker.tick(this, pos, state, be));
        }
        // Always true here; Minecraft answers false when the state was not changed.
        return true;
    }

    /** getBlockState(pos): null for air. */
    public class_2680 method_8320(class_2338 pos) {
        // Null for any position never set; Minecraft's World answers an air state, never null.
        return states.get(pos);
    }

    /** getBlockEntity(pos) */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** getRecipeManager() */
    public class_1863 method_8433() {
        return recipeManager;
    }

    /** Runs every block entity ticker once. */
    public void tickBlockEntities() {
        tickers.values().forEach(Runnable::run);
    }
}
