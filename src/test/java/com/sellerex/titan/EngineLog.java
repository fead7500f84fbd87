package com.sellerex.titan;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * What the engine stand-in received: the lines that it appends to the file named by ENGINE_LOG.
 */
public final class EngineLog {
    private static Path path() {
        return Paths.get(System.getenv("ENGINE_LOG"));
    }

    public static void clear() throws IOException {
        Files.deleteIfExists(path());
    }

    public static List<String> lines() throws IOException {
        return Files.exists(path()) ? Files.readAllLines(path(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    /**
     * Waits for a call that the render thread makes, up to five seconds; the line may be given up
     * to an argument that the test can't know.
     */
    public static void await(String line) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (lines().stream().anyMatch(l -> l.startsWith(line))) {
                return;
            }
            Thread.sleep(10);
        }
        fail("the engine did not get " + line + "; it got " + lines());
    }
}
