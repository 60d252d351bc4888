// Stand-in for Minecraft 1.21.1's Text (intermediary class_2561): a literal, or a key looked up in the
// loaded language (the raw key when no language entry defines it).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2561 {
    /** The game's loaded language (en_us), filled by the host from the assets' lang files. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    /** literal(text) */
    public static class_2561 method_43470(String text) {
        return new class_2561(text, null);
    }

    /** translatable(key) */
    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    public String getString() {
        return literal != null ? literal : LANGUAGE.getOrDefault(key, key);
    }

    @Override
    public String toString() {
        return getString();
    }
}
