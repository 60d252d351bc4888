// Stand-in for Fabric Loader's FabricLoader: the game directory and the loaded mods, both set by the host.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of(".");
    private final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    public void setModLoaded(String id) {
        loadedMods.add(id);
    }
}
