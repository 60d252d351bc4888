// Stand-in for Minecraft 1.21.1's ResourcePackManager (intermediary class_3283): the folder data packs
// in <world>/datapacks (each with a pack.mcmeta) as ids "file/<folder>", and which of them are enabled.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

public class class_3283 {
    private final Path datapacksDir;
    private final Map<String, Path> profiles = new TreeMap<>();
    private final Set<String> enabled = new LinkedHashSet<>();

    public class_3283(Path datapacksDir) {
        this.datapacksDir = datapacksDir;
    }

    /** scanPacks(): finds the packs now in the folder; enabled packs that are gone are dropped. */
    public void method_14445() {
        profiles.clear();
        if (Files.isDirectory(datapacksDir)) {
            try (Stream<Path> children = Files.list(datapacksDir)) {
                children.filter(p -> Files.isRegularFile(p.resolve("pack.mcmeta")))
                        .forEach(p -> profiles.put("file/" + p.getFileName(), p));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        enabled.retainAll(profiles.keySet());
    }

    /** getIds() */
    public Collection<String> method_29206() {
        return List.copyOf(profiles.keySet());
    }

    /** getEnabledIds() */
    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    /** The folders of the given ids that were found by the last scan, in the given order. */
    public List<Path> folders(Collection<String> ids) {
        return ids.stream().map(profiles::get).filter(Objects::nonNull).distinct().toList();
    }

    /** setEnabledProfiles(ids): ids the last scan did not find are left out. */
    public void method_14447(Collection<String> ids) {
        enabled.clear();
        ids.stream().filter(profiles::containsKey).forEach(enabled::add);
    }
}
