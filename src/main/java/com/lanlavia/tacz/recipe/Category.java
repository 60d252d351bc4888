package com.lanlavia.tacz.recipe;

/** Recipe category. */
public enum Category {
    GUN, AMMO, ATTACHMENT;

    /** Maps the TaCZ output type string ("ammo"/"gun"/other) to a category. */
    public static Category fromTypeString(String type) {
        // Comparison is exact and case-sensitive. Null, "Gun" and any unknown string all map to
        // ATTACHMENT.
        if ("gun".equals(type)) return GUN;
        if ("ammo".equals(type)) return AMMO;
        return ATTACHMENT;
    }
}
