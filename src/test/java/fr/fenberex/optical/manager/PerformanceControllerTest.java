/*
 * Checks the adaptive render distance. In a world and unpaused, every twentieth tick the frame
 * rate set by the host moves the distance one chunk down at 40 fps or up at 80, and leaves it
 * alone from 55 to 70. The distance stays between a minimum and the configured value, while entity
 * distance follows its share of the configured distance within its limits.
 */
package fr.fenberex.optical.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Options;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PerformanceControllerTest {
    private static Main host;
    private static Options options;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(Path.of("config", "opticalldt.json"));
        host = new Main(new String[0]);
        options = host.client.options;
    }

    // Each test ticks in a world a multiple of 20 times, so every test's first tick is an update.
    @BeforeEach
    void adaptiveOnInAWorld() throws Exception {
        // Fresh adaptive and rendering sections undo values changed by earlier tests, since every
        // test shares one config.
        OpticalConfig config = ConfigManager.getConfig();
        config.adaptive = new OpticalConfig.AdaptiveConfig();
        config.adaptive.enabled = true;
        config.rendering = new OpticalConfig.RenderingConfig();
        // Applying brings back render distance 12 and entity distance 1.0.
        ConfigManager.saveConfig();
        host.run("join");
    }

    /**
     * Sets the measured frame rate, runs the ticks and reads the resulting render distance.
     */
    private static int distanceAfter(int fps, int ticks) throws Exception {
        host.run("fps " + fps);
        host.run("tick " + ticks);
        return options.renderDistance().get();
    }

    @Test
    void lowFrameRateLowersTheDistanceAndEntityDistanceFollows() throws Exception {
        assertEquals(11, distanceAfter(40, 20));
        // Entity distance follows the distance's share of the configured 12 chunks, here 11/12.
        assertEquals(11 / 12.0, options.entityDistanceScaling().get());
    }

    @Test
    void dropStopsAtTheMinimumAndEntityDistanceAtItsFloor() throws Exception {
        ConfigManager.getConfig().adaptive.minimumEntityDistancePercent = 80;
        // Ten updates at 40 fps would go well below 6, but the distance stops there. Its share,
        // 6/12 = 0.5, is lifted to the 80 % floor.
        assertEquals(6, distanceAfter(40, 200));
        assertEquals(0.8, options.entityDistanceScaling().get());
    }

    @Test
    void entityFloorNeverExceedsTheConfiguredEntityDistance() throws Exception {
        OpticalConfig config = ConfigManager.getConfig();
        config.rendering.entityDistancePercent = 60;
        config.adaptive.minimumEntityDistancePercent = 80;
        // The 80 % floor is capped at the configured 60 %, so entity distance stays at 0.6.
        assertEquals(12, distanceAfter(60, 20));
        assertEquals(0.6, options.entityDistanceScaling().get());
    }

    @Test
    void riseStopsAtTheConfiguredDistance() throws Exception {
        options.renderDistance().set(9);
        // Five updates run at 80 fps: three bring 9 up to 12, and the other two leave it there.
        assertEquals(12, distanceAfter(80, 100));
    }

    @Test
    void frameRatesInTheDeadBandKeepTheDistance() throws Exception {
        options.renderDistance().set(9);
        assertEquals(9, distanceAfter(55, 20));
        assertEquals(9, distanceAfter(70, 20));
    }

    @Test
    void adaptiveOffRestoresBothDistances() throws Exception {
        options.renderDistance().set(7);
        options.entityDistanceScaling().set(0.6);
        ConfigManager.getConfig().adaptive.enabled = false;
        // With adaptive off, one update puts back the configured 12 chunks and 1.0.
        assertEquals(12, distanceAfter(40, 20));
        assertEquals(1.0, options.entityDistanceScaling().get());
    }

    @Test
    void nothingHappensOutsideAWorldOrWhilePaused() throws Exception {
        host.run("leave");
        assertEquals(12, distanceAfter(40, 20));
        host.run("join");
        // The tick that opens the settings screen is already paused.
        host.run("key o");
        // Twenty-one ticks cover the tick that opens the screen plus a full twenty while paused.
        assertEquals(12, distanceAfter(40, 21));
        host.run("key escape");
    }

    @Test
    void actsEveryTwentiethTick() throws Exception {
        assertEquals(11, distanceAfter(40, 1));
        assertEquals(11, distanceAfter(40, 19));
        assertEquals(10, distanceAfter(40, 1));
        // These ticks bring the total to 40, so the next test starts on an update tick.
        distanceAfter(40, 19);
    }
}
