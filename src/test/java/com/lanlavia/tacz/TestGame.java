package com.lanlavia.tacz;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import start.Start;

/** One run of the game per test class (each class runs in a JVM of its own): the start over a game directory. */
final class TestGame {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // The mod's log joins what the start prints, so tests read both.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
    }

    final Path dir;
    final Start start;

    TestGame(Path dir, Map<String, String> files) throws Exception {
        this.dir = dir;
        write(dir, files);
        this.start = new Start(dir, System.out);
    }

    /** Runs host actions; answers everything printed since the last call. */
    String run(String... actions) throws Exception {
        for (String action : actions) start.run(action);
        String printed = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        return printed;
    }

    static void write(Path dir, Map<String, String> files) throws IOException {
        for (Map.Entry<String, String> f : files.entrySet()) {
            Path file = dir.resolve(f.getKey());
            Files.createDirectories(file.getParent());
            Files.writeString(file, f.getValue());
        }
    }

    static void zip(Path zip, Map<String, String> files) throws IOException {
        Files.createDirectories(zip.getParent());
        try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                z.putNextEntry(new ZipEntry(f.getKey()));
                z.write(f.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static final String PACK = "world/datapacks/pack/";

    /** A gun-smith recipe: result type and id, then materials as JSON objects. */
    static String recipe(String type, String id, String extraResult, String... materials) {
        return "{\"type\":\"tacz:gun_smith_table_crafting\",\"materials\":[" + String.join(",", materials)
                + "],\"result\":{\"type\":\"" + type + "\",\"id\":\"" + id + "\"" + extraResult + "}}";
    }

    static String item(String id, int count) {
        return "{\"item\":{\"item\":\"" + id + "\"},\"count\":" + count + "}";
    }

    static String tag(String id, int count) {
        return "{\"item\":{\"tag\":\"" + id + "\"},\"count\":" + count + "}";
    }
}
