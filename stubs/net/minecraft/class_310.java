// Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310): one client, its player,
// world and screen; the window is 640x360 scaled pixels.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** player */
    public class_746 field_1724;
    /** world */
    public class_1937 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_634 networkHandler = new class_634();

    /** getInstance() */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** getNetworkHandler() */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** setScreen(screen) */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 640, 360);
    }

    /** Runs a task on the client thread; the host has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }
}
