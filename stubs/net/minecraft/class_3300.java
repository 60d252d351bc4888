// Stand-in for Minecraft 1.21.1's ResourceManager (intermediary class_3300): the enabled folder data
// packs, a later pack overriding an earlier one.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private final List<Path> packs;

    public class_3300(List<Path> packs) {
        this.packs = packs;
    }

    /** findResources(startingPath, filter): ids keep the starting folder, e.g. tacz:recipe/ak47.json. */
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path nsDir : namespaces.toList()) {
                    Path start = nsDir.resolve(startingPath);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String path = startingPath + "/" + start.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_12829(nsDir.getFileName() + ":" + path);
                            if (id != null && filter.test(id)) found.put(id, new class_3298(file));
                        });
                    }
                }
            } catch (IOException e) {
                // Any listing error stops the whole search, whereas Minecraft logs a pack's
                // listing failure and goes on.
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
