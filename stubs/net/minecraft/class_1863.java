// Stand-in for Minecraft 1.21.1's RecipeManager (intermediary class_1863): one entry per recipe JSON
// object that names a type; the recipe itself stays that JSON.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class class_1863 {
    private List<class_8786<?>> recipes = List.of();

    /** apply(recipes, resourceManager, profiler) */
    public void method_20705(Map<class_2960, JsonElement> map, class_3300 resourceManager, class_3695 profiler) {
        List<class_8786<?>> loaded = new ArrayList<>();
        map.forEach((id, json) -> {
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has("type")) {
                loaded.add(new class_8786<JsonObject>(id, json.getAsJsonObject()));
            }
        });
        recipes = loaded;
    }

    /** values() */
    public Collection<class_8786<?>> method_8126() {
        return recipes;
    }

    /** setRecipes(recipes): the client's copy from a sync packet. */
    public void method_20702(Iterable<class_8786<?>> synced) {
        List<class_8786<?>> list = new ArrayList<>();
        synced.forEach(list::add);
        recipes = list;
    }
}
