/*
 * Writes the mod's JSON config by hand, loads it through the client initializer or
 * ConfigManager.initialize, and checks the game options that result. The tests cover unit
 * conversions, clamping, migration of an older schema, and falling back to defaults for a null
 * section or for an empty, malformed or missing file.
 */
package fr.fenberex.optical.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenberex.optical.OpticalLDTMod;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.PrioritizeChunkUpdates;
import net.minecraft.server.level.ParticleStatus;
import org.junit.jupiter.api.Test;

class ConfigManagerTest {
    private static final Path FILE = Path.of("config", "opticalldt.json");

    /**
     * JUnit builds a new test instance for each test, so each test gets fresh default options.
     * Constructing the client also makes it the one that getInstance returns.
     */
    private final Options options = new Minecraft(427, 240).options;

    private static void write(String json) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
    }

    @Test
    void startAppliesEachValueWithItsConversion() throws IOException {
        // The conversions checked: quality 0 gives MINIMAL or off, and cloud 1 gives FAST.
        // Percentages are divided by 100 (80 to 0.8, 200 to 2.0, 40 to 0.4), and priority 2 picks
        // the third constant, NEARBY.
        write("{\"graphics\":{\"particleQuality\":0,\"cloudQuality\":1,\"leavesQuality\":0,\"brightnessBoost\":80},"
                + "\"rendering\":{\"entityDistancePercent\":200,\"chunkUpdatePriority\":2},\"quality\":{\"chunkFadeInPercent\":40}}");
        new OpticalLDTMod().onInitializeClient();
        assertEquals(ParticleStatus.MINIMAL, options.particles().get());
        assertEquals(CloudStatus.FAST, options.cloudStatus().get());
        assertFalse(options.cutoutLeaves().get());
        assertEquals(0.8, options.gamma().get());
        assertEquals(2.0, options.entityDistanceScaling().get());
        assertEquals(PrioritizeChunkUpdates.NEARBY, options.prioritizeChunkUpdates().get());
        assertEquals(0.4, options.chunkSectionFadeInTime().get());
        assertTrue(Files.readAllLines(Path.of("options.txt")).contains("gamma:0.8"));
    }

    @Test
    void valuesOutOfRangeAreClamped() throws IOException {
        write("{\"graphics\":{\"maxFps\":1},\"rendering\":{\"renderDistance\":99}}");
        ConfigManager.initialize();
        // The limits shown are a floor of 10 fps and a ceiling of 32 chunks.
        assertEquals(10, options.framerateLimit().get());
        assertEquals(32, options.renderDistance().get());
    }

    @Test
    void olderSchemaKeepsOnlyGraphicsWithBrightnessReset() throws IOException {
        write("{\"schemaVersion\":2,\"graphics\":{\"maxFps\":200,\"brightnessBoost\":80},\"rendering\":{\"renderDistance\":20}}");
        ConfigManager.initialize();
        // Version 2 keeps maxFps 200 but drops the brightness and the rendering section, which
        // falls back to 12 chunks. The loaded config is then moved to version 3.
        assertEquals(200, options.framerateLimit().get());
        assertEquals(0.5, options.gamma().get());
        assertEquals(12, options.renderDistance().get());
        assertEquals(3, ConfigManager.getConfig().schemaVersion);
    }

    @Test
    void nullSectionResetsEveryValue() throws IOException {
        write("{\"graphics\":{\"maxFps\":200},\"rendering\":null}");
        ConfigManager.initialize();
        // A null rendering section resets graphics too, so maxFps 200 falls back to the default
        // 120.
        assertEquals(120, options.framerateLimit().get());
    }

    @Test
    void emptyMalformedOrMissingFileIsWrittenWithDefaults() throws IOException {
        for (String json : new String[]{"", "{ not json", null}) {
            // Setting 20 first lets the check for 12 prove that defaults were applied. The
            // missing-file case comes last because Files.delete needs the file that the previous
            // pass wrote.
            options.renderDistance().set(20);
            if (json == null) {
                Files.delete(FILE);
            } else {
                write(json);
            }
            ConfigManager.initialize();
            assertEquals(12, options.renderDistance().get(), json);
            // The file is rewritten pretty-printed, with a two-space indent, at schema version 3.
            assertTrue(Files.readString(FILE).contains("\n  \"schemaVersion\": 3,"), json);
        }
    }
}
