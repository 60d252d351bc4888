/*
 * Record for one synced recipe material, holding a type byte, an id, a count, an optional compound
 * and a list of candidate ids. Its codec writes a presence flag before the compound and a size
 * before the candidates. readList and writeList prefix a whole list with its size for
 * GunRecipeData. On the receiving side, matchesItemOrTag tests a stack against the material by
 * type, and displayStack picks a stack to show for it.
 */
package com.lanlavia.tacz.network;

import com.lanlavia.tacz.recipe.ResultStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * One material slot in a synced recipe.
 *
 * type: 0 = item, 1 = tag (candidates = items in the tag), 2 = nbt stack.
 */
public record MaterialData(
        byte type,
        class_2960 id,
        int count,
        class_2487 nbt,
        List<class_2960> candidates
) {
    public static final class_9139<class_9129, MaterialData> PACKET_CODEC = class_9139.method_56438(
            (v, b) -> {
                b.method_52997(v.type());
                b.method_10812(v.id());
                b.method_10804(v.count());
                // The boolean flag lets a null nbt round-trip as null, and the decoder reads it
                // before deciding whether to read a compound.
                boolean hasNbt = v.nbt() != null;
                b.method_52964(hasNbt);
                if (hasNbt) b.method_10794(v.nbt());
                // A null candidates list is written as size 0, so it decodes as an empty list
                // rather than null.
                List<class_2960> cands = v.candidates() == null ? List.of() : v.candidates();
                b.method_10804(cands.size());
                for (class_2960 c : cands) b.method_10812(c);
            },
            b -> {
                byte type = b.readByte();
                class_2960 id = b.method_10810();
                int count = b.method_10816();
                boolean hasNbt = b.readBoolean();
                class_2487 nbt = hasNbt ? b.method_10798() : null;
                int candSize = b.method_10816();
                List<class_2960> cands = new ArrayList<>(candSize);
                for (int i = 0; i < candSize; i++) cands.add(b.method_10810());
                return new MaterialData(type, id, count, nbt, cands);
            });

    /** Does this material accept the stack as-is (not counting quantity)? */
    public boolean matchesItemOrTag(class_1799 stack) {
        // Quantity is ignored in every branch, and any type byte other than 0, 1 or 2 never
        // matches.
        return switch (type) {
            case 0 -> stack.method_31574(class_7923.field_41178.method_10223(id));
            case 1 -> {
                // Prefer the synced candidate list; fall back to the live tag only
                // when no candidates were synced.
                if (candidates != null && !candidates.isEmpty()) {
                    // Null entries are skipped, so candidates [a, null, b] match only a stack of a
                    // or of b.
                    for (class_2960 c : candidates) {
                        if (c != null && stack.method_31574(class_7923.field_41178.method_10223(c))) {
                            yield true;
                        }
                    }
                    yield false;
                }
                // Reached only when candidates is null or empty: id is used as a tag id through
                // class_6862.method_40092 and tested against the stack.
                yield stack.method_31573(class_6862.method_40092(class_7924.field_41197, id));
            }
            case 2 -> {
                // Type 2 first requires the same item as id. The stack must then carry the
                // field_49628 component, and ResultStacks.partialMatches must accept its compound
                // against nbt. A stack without the component fails.
                if (!stack.method_31574(class_7923.field_41178.method_10223(id))) yield false;
                class_9279 cd = stack.method_57824(class_9334.field_49628);
                yield cd != null && ResultStacks.partialMatches(cd.method_57463(), nbt);
            }
            default -> false;
        };
    }

    /** A representative stack to display (first candidate for tags). */
    public class_1799 displayStack() {
        class_2960 displayId = id;
        // For types other than 1, or a tag with no candidates, id itself is shown.
        if (type == 1 && candidates != null && !candidates.isEmpty()) {
            // Use the first candidate that resolves to a real item.
            for (class_2960 c : candidates) {
                if (c != null && class_7923.field_41178.method_10223(c) != class_1802.field_8162) { displayId = c; break; }
            }
        }
        // Returns the empty class_1799.field_8037 when no id is left or when the id resolves to
        // class_1802.field_8162. Otherwise it returns a new stack of the resolved item.
        if (displayId == null) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_10223(displayId);
        return item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
    }

    /**
     * Reads a varint size, then exactly that many materials; the size must be the one written by
     * writeList.
     */
    public static List<MaterialData> readList(class_9129 b) {
        int size = b.method_10816();
        List<MaterialData> l = new ArrayList<>(size);
        for (int i = 0; i < size; i++) l.add(PACKET_CODEC.decode(b));
        return l;
    }

    /**
     * Writes the size before the entries so that readList knows how many to decode.
     */
    public static void writeList(class_9129 b, List<MaterialData> l) {
        b.method_10804(l.size());
        for (MaterialData m : l) PACKET_CODEC.encode(b, m);
    }
}
