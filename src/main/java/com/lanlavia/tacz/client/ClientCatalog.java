/*
 * Holds the recipe list received from the server in one static field, replacing it wholesale on
 * each set, and starts as an empty immutable list.
 */
package com.lanlavia.tacz.client;

import com.lanlavia.tacz.network.GunRecipeData;

import java.util.List;

public final class ClientCatalog {
    private static List<GunRecipeData> recipes = List.of();

    private ClientCatalog() {}

    public static void set(List<GunRecipeData> list) {
        recipes = list;
    }

    public static List<GunRecipeData> recipes() {
        return recipes;
    }
}
