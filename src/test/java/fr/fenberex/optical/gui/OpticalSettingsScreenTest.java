/*
 * Drives one shared client, 180 px high, through typed host commands and checks the mod's settings
 * screen. The tests cover opening the screen and returning to its parent, the sidebar, options
 * taking effect in the game and in the config file, scrolling, per-category reset and screenshot
 * colours. Each test starts from default values, with a fresh screen opened by key O.
 */
package fr.fenberex.optical.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.fenberex.optical.manager.ConfigManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The panel starts at x 144; rows lie 24 px apart from y 36; sidebar buttons from y 36 at x 8.
class OpticalSettingsScreenTest {
    private static final Path CONFIG = Path.of("config", "opticalldt.json");
    private static Main host;
    private static Options options;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        // At this height Advanced's five rows do not fit in the panel.
        host = new Main(new String[]{"--height", "180"});
        options = host.client.options;
    }

    @BeforeEach
    void defaultsThenKeyO() throws Exception {
        Files.writeString(CONFIG, "{}");
        ConfigManager.initialize();
        // Closing any screen first makes key O open the settings screen straight over the game, so
        // Escape later leads to no screen. The tick lets the mod's end-of-tick listener consume
        // the queued key click.
        host.client.setScreen(null);
        run("key o", "tick");
    }

    /** Types the commands and gives what the last one printed. */
    private static String run(String... commands) throws Exception {
        String printed = "";
        for (String command : commands) {
            printed = host.run(command);
        }
        return printed;
    }

    @Test
    void keyOAndModMenuOpenTheScreenAndItReturnsToItsParent() throws Exception {
        Screen opened = host.client.screen;
        assertInstanceOf(OpticalSettingsScreen.class, opened);
        // modmenu opens another screen over this one, and the click at 365,160 must bring back
        // this very instance.
        run("modmenu");
        assertNotSame(opened, host.client.screen);
        run("click 365 160");
        assertSame(opened, host.client.screen);
        run("key escape");
        assertNull(host.client.screen);
    }

    @Test
    void sidebarShowsTheChosenCategoryFromTheTop() throws Exception {
        // With sidebar buttons 24 px apart, y 138 is Advanced and y 162 is Optimization. After
        // Advanced has been scrolled, Optimization's first row is back at y 36, so switching
        // category restarts from the top.
        String screen = run("click 20 138", "scroll 300 100 -1", "click 20 162", "screen");
        assertTrue(screen.contains("8,132 116x20 active visible \"Advanced\""), screen);
        assertTrue(screen.contains("8,156 116x20 inactive visible \"Optimization\""), screen);
        assertTrue(screen.contains("144,36 271x20 active visible \"Adaptive Render Distance: OFF\""), screen);
    }

    @Test
    void togglesCyclesAndSlidersSaveAndApplyAtOnce() throws Exception {
        // y 66 picks Quality, and y 40 and y 88 hit its first and third rows.
        String screen = run("click 20 66", "click 200 40", "click 200 88", "screen");
        assertTrue(screen.contains("\"Clouds: Off\"") && screen.contains("\"Smooth Lighting: OFF\""), screen);
        assertEquals(CloudStatus.OFF, options.cloudStatus().get());
        assertFalse(options.ambientOcclusion().get());
        // The middle of Render Distance's track, 2..32 chunks.
        run("click 20 114", "click 280 40");
        // The slider track starts 4 px inside the 271 px row at x 144, so it runs from x 148 over
        // 263 px. x 280 is (280 − 148) / 263 ≈ 0.502 along it, which over 2..32 is about 17.06
        // chunks, hence 17.
        assertEquals(17, options.renderDistance().get());
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("\"cloudQuality\": 0") && file.contains("\"smoothLighting\": false")
                && file.contains("\"renderDistance\": 17"), file);
    }

    @Test
    void wheelScrollsTheOptionsWithinBothEnds() throws Exception {
        // Advanced's fifth row, at y 132, is hidden but still active. A scroll at x 100 is over
        // the sidebar, not the panel, so it changes nothing.
        String top = run("click 20 138", "screen");
        assertTrue(top.contains("144,132 271x20 active hidden \"Chunk Fade-In: 100%\""), top);
        assertEquals(top, run("scroll 100 100 -1", "screen"));
        // Scrolling stops after 12 px, with the last row visible at y 120. Five steps back up stop
        // at the top.
        String end = run("scroll 300 100 -1", "scroll 300 100 -1", "screen");
        assertTrue(end.contains("144,24 271x20 active hidden \"VSync: OFF\""), end);
        assertTrue(end.contains("144,120 271x20 active visible \"Chunk Fade-In: 100%\""), end);
        assertEquals(top, run("scroll 300 100 5", "screen"));
    }

    @Test
    void resetRestoresOnlyTheCategoryShown() throws Exception {
        // After Clouds goes Off in Quality, a click at x 144 on Advanced's second row, Mipmap
        // Levels, lies 4 px before its track, so the value clamps to 0.
        run("click 20 66", "click 200 40", "click 20 138", "click 144 64");
        assertEquals(0, options.mipmapLevels().get());
        // The reset restores Advanced only: Mipmap Levels returns to 4 while Quality's Clouds
        // stays Off.
        run("click 194 160");
        assertEquals(4, options.mipmapLevels().get());
        assertEquals(CloudStatus.OFF, options.cloudStatus().get());
        assertTrue(run("screen").contains("\"Mipmap Levels: 4\""));
    }

    @Test
    void drawsBackgroundAccentLineAndSliderTrack() throws Exception {
        run("screenshot screen.png");
        BufferedImage image = ImageIO.read(new File("screen.png"));
        assertEquals(0xFF1C1C1E, image.getRGB(2, 100));
        assertEquals(0xFF0A84FF, image.getRGB(200, 28));
        // Brightness at 50 %: blue progress, the white handle at the middle, then the grey track.
        assertEquals(0xFF0A84FF, image.getRGB(200, 52));
        // At 50 % the handle sits near 148 + 0.5 × 263 ≈ 280, between the progress checked at x
        // 200 and the track checked at x 350.
        assertEquals(0xFFFFFFFF, image.getRGB(280, 52));
        assertEquals(0xFF5A5A60, image.getRGB(350, 52));
    }
}
