// Stand-in for Minecraft 1.21.1's ServerCommandSource (intermediary class_2168).
package net.minecraft;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, Consumer<class_2561> output) {
        this.server = server;
        this.output = output;
    }

    /** getServer() */
    public MinecraftServer method_9211() {
        return server;
    }

    /** sendMessage(text) */
    public void method_45068(class_2561 message) {
        // Always delivers; Minecraft's source skips a silent source or an output that takes no
        // feedback.
        output.accept(message);
    }
}
