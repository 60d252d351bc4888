// Stand-in for Minecraft 1.21.1's RegistryEntryList (intermediary class_6885): the entries of one tag.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public record class_6885<T>(List<class_6880<T>> entries) implements Iterable<class_6880<T>> {
    @Override
    public Iterator<class_6880<T>> iterator() {
        return entries.iterator();
    }
}
