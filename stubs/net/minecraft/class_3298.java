// Stand-in for Minecraft 1.21.1's Resource (intermediary class_3298): one file of a data pack.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public record class_3298(Path file) {
    /** getReader() */
    public BufferedReader method_43039() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }
}
