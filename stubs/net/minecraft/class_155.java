// Stand-in for Minecraft 1.21.1's SharedConstants (intermediary class_155).
package net.minecraft;

public final class class_155 {
    private class_155() {}

    /** getGameVersion() */
    public static class_6489 method_16673() {
        return () -> "1.21.1";
    }
}
