/*
 * Runs the client's main method with standard input scripted to press O, tick and print the
 * screen, and captures standard output while it runs. From that text it checks that the mod was
 * loaded from its fabric.mod.json, that the settings screen opened and that all six of its
 * category labels appear. It then checks that both the mod's config file and options.txt exist
 * again.
 */
package fr.fenberex.optical;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startFindsTheModAndKeyOOpensTheSettingsScreen() throws Exception {
        Path config = Path.of("config", "opticalldt.json");
        Path options = Path.of("options.txt");
        // Both files are removed first, so the final existence check proves that this run wrote
        // them.
        Files.deleteIfExists(config);
        Files.deleteIfExists(options);
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream("key O\ntick\nscreen\n".getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String typed = output.toString(StandardCharsets.UTF_8);
        assertTrue(typed.matches("(?s).*Loading mod optihaul-ldt from \\S*/fabric\\.mod\\.json.*"), typed);
        assertTrue(typed.contains("screen: Optical Settings"), typed);
        for (String category : List.of("General", "Quality", "Details", "Performance", "Advanced", "Optimization")) {
            assertTrue(typed.contains("\"" + category + "\""), category);
        }
        assertTrue(Files.exists(config) && Files.exists(options));
    }
}
