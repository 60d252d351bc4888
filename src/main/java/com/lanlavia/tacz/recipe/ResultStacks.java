package com.lanlavia.tacz.recipe;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class ResultStacks {

    private ResultStacks() {}

    /**
     * Partial NBT match: every key present in {@code recipe} must exist in {@code actual}
     * and all corresponding sub-values must also match partially.
     *
     * <p>This means the recipe can omit keys that exist in the gun's NBT - an empty
     * recipe matches anything. But every key the recipe DOES define must match exactly
     * (for scalars) or partially (for compounds/lists).
     */
    public static boolean partialMatches(class_2487 actual, class_2487 recipe) {
        if (recipe == null) return true;
        // A null actual fails even against an empty recipe; only a null recipe matches a missing
        // tag.
        if (actual == null) return false;
        for (String key : recipe.method_10541()) {
            if (!actual.method_10545(key))                        return false;
            if (!subMatch(actual.method_10580(key), recipe.method_10580(key))) return false;
        }
        return true;
    }

    private static boolean subMatch(class_2520 actual, class_2520 recipe) {
        if (recipe == null) return true;          // recipe omitted this sub-key
        if (actual == null) return false;
        // Tags of different types never match, even when both hold numbers, so a recipe must use
        // the same tag type the gun stores for that key.
        if (!actual.getClass().equals(recipe.getClass())) return false;

        if (actual instanceof class_2487 ac && recipe instanceof class_2487 rc) {
            for (String key : rc.method_10541()) {
                if (!ac.method_10545(key))                    return false;
                if (!subMatch(ac.method_10580(key), rc.method_10580(key))) return false;
            }
            return true;
        }
        if (actual instanceof class_2499 al && recipe instanceof class_2499 rl) {
            // list: every entry in actual must match some entry in recipe;
            // an empty recipe list only matches an empty actual list
            if (rl.isEmpty()) return al.isEmpty();
            // The check runs one way: every actual entry must match some recipe entry, but a
            // recipe entry need not appear in the actual list. Order and counts are ignored, so
            // one recipe entry can cover several actual entries.
            for (class_2520 ae : al) {
                boolean found = false;
                for (class_2520 re : rl) {
                    if (subMatch(ae, re)) { found = true; break; }
                }
                if (!found) return false;
            }
            return true;
        }
        return actual.equals(recipe); // scalar exact match
    }

    /**
     * Build the stack crafted by a successful firearm recipe.
     * For guns, any given attachments are written into the gun's custom data.
     */
    public static class_1799 build(Category category, class_2960 resultId, int count, int ammoCount, int maxStackSize, Map<String, String> attachments) {
        return switch (category) {
            // A count of 0 or below still yields one item.
            case ATTACHMENT -> stackWithId("tacz:attachment", "AttachmentId", resultId, Math.max(1, count));
            case GUN        -> gun(resultId, attachments);
            case AMMO       -> ammo(resultId, count, ammoCount, maxStackSize);
        };
    }

    /**
     * Build a display stack for a recipe result; guns are built without attachments.
     */
    public static class_1799 buildDisplay(Category category, class_2960 resultId, int count, int ammoCount, int maxStackSize) {
        return switch (category) {
            case ATTACHMENT -> stackWithId("tacz:attachment", "AttachmentId", resultId, Math.max(1, count));
            // Display guns always have a count of 1 and no Attachments entry.
            case GUN        -> stackWithId("tacz:modern_kinetic_gun", "GunId", resultId, 1);
            case AMMO       -> ammo(resultId, count, ammoCount, maxStackSize);
        };
    }

    /** Convenience overload without maxStackSize (callers that don't need it). */
    public static class_1799 buildDisplay(Category category, class_2960 resultId, int count, int ammoCount) {
        // Passing 0 skips both the max-size override and the AmmoCount entry, since each needs a
        // value above 0.
        return buildDisplay(category, resultId, count, ammoCount, 0);
    }

    /** Convenience overload without ammoCount. */
    public static class_1799 buildDisplay(Category category, class_2960 resultId, int count) {
        // With ammoCount 0, an ammo stack uses count, at least 1; for example, count 4 gives 4
        // items.
        return buildDisplay(category, resultId, count, 0, 0);
    }

    private static class_1799 ammo(class_2960 ammoId, int count, int ammoCount, int maxStackSize) {
        // Prefer the explicit ammoCount as stack size; otherwise fall back to count (at least 1).
        int outputCount = ammoCount > 0 ? ammoCount : Math.max(1, count);
        class_1799 s = stackWithId("tacz:ammo", "AmmoId", ammoId, outputCount);
        // An empty stack means the item id was not registered; it is returned without setting any
        // components.
        if (s.method_7960()) return s;

        // Override the stack's max size component when one is given.
        if (maxStackSize > 0) {
            s.method_57379(class_9334.field_50071, maxStackSize);
        }

        // Also store AmmoCount in the custom data, keeping the existing entries.
        if (ammoCount > 0) {
            // A new compound is filled from a copy of the current entries, so AmmoId from
            // stackWithId survives beside AmmoCount.
            class_2487 tag = new class_2487();
            var existing = s.method_57824(class_9334.field_49628);
            if (existing != null) {
                var prev = existing.method_57461();
                for (String k : prev.method_10541()) tag.method_10566(k, prev.method_10580(k));
            }
            tag.method_10569("AmmoCount", ammoCount);
            s.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        }
        return s;
    }

    /**
     * Builds a gun stack with optional attachment slots folded into the same custom data.
     */
    private static class_1799 gun(class_2960 gunId, Map<String, String> attachments) {
        class_1799 s = stackWithId("tacz:modern_kinetic_gun", "GunId", gunId, 1);
        if (s.method_7960() || attachments == null || attachments.isEmpty()) return s;

        class_2487 both = new class_2487();
        var existing = s.method_57824(class_9334.field_49628);
        if (existing != null) {
            var prev = existing.method_57461();
            for (String k : prev.method_10541()) both.method_10566(k, prev.method_10580(k));
        }
        class_2487 attTag = new class_2487();
        attachments.forEach(attTag::method_10582);
        // Attachments replaces any earlier entry with the same key; GunId is kept.
        both.method_10566("Attachments", attTag);
        s.method_57379(class_9334.field_49628, class_9279.method_57456(both));
        return s;
    }

    private static class_1799 stackWithId(String itemId, String nbtKey, class_2960 value, int count) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(itemId));
        // An item id missing from the registry yields this fallback item, so an empty stack is
        // returned instead.
        if (item == class_1802.field_8162) return class_1799.field_8037;
        class_1799 stack = new class_1799(item, count);
        class_2487 tag = new class_2487();
        tag.method_10582(nbtKey, value.toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return stack;
    }
}
