/*
 * Keeps the mod's settings as one shared OpticalConfig, read from and written to
 * config/opticalldt.json with Gson, and pushes them into Minecraft's client Options. initialize
 * loads the file, or writes defaults when the file is absent, empty or unreadable. normalizeConfig
 * then migrates old schemas and clamps the numeric settings into range. applyToGame converts the
 * values to game option types and saves the game's options. saveConfig ends by calling
 * applyToGame, so changing fields from getConfig and saving applies them at once. applyToGame
 * normalizes first, so out-of-range values set in memory are clamped before they reach Options.
 */
package fr.fenberex.optical.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import fr.fenberex.optical.OpticalLDTMod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.PrioritizeChunkUpdates;
import net.minecraft.server.level.ParticleStatus;

public final class ConfigManager {

    /**
     * Pretty printing keeps the JSON file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A relative path, so Java resolves it against the process working directory.
     */
    private static final Path CONFIG_PATH = Paths.get("config", "opticalldt.json");

    /**
     * normalizeConfig and the load paths can replace this object outright, so callers should read
     * it again through getConfig rather than keep an old reference.
     */
    private static OpticalConfig config = new OpticalConfig();

    private ConfigManager() {
    }

    public static void initialize() {
        try {
            final File file = CONFIG_PATH.toFile();

            // saveConfig writes the defaults and also applies them, which is why returning here
            // and skipping the later applyToGame call loses nothing.
            if (!file.exists()) {
                saveConfig();
                OpticalLDTMod.LOGGER.info("Created default Optical LDT configuration");
                return;
            }

            try (FileReader reader = new FileReader(file)) {
                // Gson builds the object through its no-arg constructor, so keys missing from the
                // file keep their field defaults; a section written as null is handled by
                // normalizeConfig.
                config = GSON.fromJson(reader, OpticalConfig.class);
            }

            // Gson can return null here, for example for an empty file, so the defaults are
            // written back in its place.
            if (config == null) {
                config = new OpticalConfig();
                saveConfig();
            }

            // The clamped or migrated values stay in memory only; the file keeps what it had until
            // the next saveConfig.
            normalizeConfig();
            OpticalLDTMod.LOGGER.info("Loaded Optical LDT configuration");

        } catch (final IOException | JsonSyntaxException exception) {
            OpticalLDTMod.LOGGER.error(
                    "Failed to load Optical LDT configuration, falling back to defaults",
                    exception
            );

            config = new OpticalConfig();
            saveConfig();
        }

        applyToGame();
    }

    public static OpticalConfig getConfig() {
        return config;
    }

    /**
     * Any null section resets the whole config, and it returns early because the defaults already
     * lie in range.
     */
    private static void normalizeConfig() {
        if (config.graphics == null || config.rendering == null || config.quality == null || config.adaptive == null) {
            config = new OpticalConfig();
            return;
        }

        // A file without a schemaVersion key keeps the default 3 and is not migrated. Older files
        // keep their graphics values except brightness, and the other three sections reset; for
        // example, version 2 with renderDistance 20 comes back as 12.
        if (config.schemaVersion < 3) {
            config.graphics.brightnessBoost = 50;
            config.rendering = new OpticalConfig.RenderingConfig();
            config.quality = new OpticalConfig.QualityConfig();
            config.adaptive = new OpticalConfig.AdaptiveConfig();
            config.schemaVersion = 3;
        }

        // The 0..2 ranges match the three-way switches in applyToGame, and leaves use 0..1 because
        // they map to a boolean.
        config.graphics.particleQuality = clamp(config.graphics.particleQuality, 0, 2);
        config.graphics.cloudQuality = clamp(config.graphics.cloudQuality, 0, 2);
        config.graphics.leavesQuality = clamp(config.graphics.leavesQuality, 0, 1);
        config.graphics.biomeBlendRadius = clamp(config.graphics.biomeBlendRadius, 0, 7);
        config.graphics.brightnessBoost = clamp(config.graphics.brightnessBoost, 0, 100);
        config.graphics.maxFps = clamp(config.graphics.maxFps, 10, 260);
        config.graphics.guiScale = clamp(config.graphics.guiScale, 0, 6);

        config.rendering.renderDistance = clamp(config.rendering.renderDistance, 2, 32);
        config.rendering.simulationDistance = clamp(config.rendering.simulationDistance, 2, 32);
        // Percentages are stored as ints and divided by 100 when applied, so 50..500 becomes a
        // scaling of 0.5..5.0.
        config.rendering.entityDistancePercent = clamp(config.rendering.entityDistancePercent, 50, 500);
        config.rendering.chunkUpdatePriority = clamp(config.rendering.chunkUpdatePriority, 0, 2);

        config.quality.mipmapLevels = clamp(config.quality.mipmapLevels, 0, 4);
        config.quality.anisotropicFiltering = clamp(config.quality.anisotropicFiltering, 0, 4);
        config.quality.chunkFadeInPercent = clamp(config.quality.chunkFadeInPercent, 0, 100);

        config.adaptive.targetFps = clamp(config.adaptive.targetFps, 30, 240);
        // PerformanceController still caps this minimum at the configured render distance, so it
        // may be larger here without effect.
        config.adaptive.minimumRenderDistance = clamp(config.adaptive.minimumRenderDistance, 2, 32);
        config.adaptive.minimumEntityDistancePercent = clamp(config.adaptive.minimumEntityDistancePercent, 50, 500);
    }

    /**
     * A failed write is only logged, and the in-memory values are still applied to the game below.
     */
    public static void saveConfig() {
        try {
            final File file = CONFIG_PATH.toFile();

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(config, writer);
            }

        } catch (final IOException exception) {
            OpticalLDTMod.LOGGER.error("Failed to save Optical LDT configuration", exception);
        }

        applyToGame();
    }

    public static void applyToGame() {
        normalizeConfig();

        final Minecraft minecraft = Minecraft.getInstance();

        // Before the client exists there is nothing to apply to; the values take effect on a later
        // call.
        if (minecraft == null || minecraft.options == null) {
            return;
        }

        final Options options = minecraft.options;

        // normalizeConfig keeps the value within 0..2, so the default branch handles only 2.
        options.particles().set(switch (config.graphics.particleQuality) {
            case 0 -> ParticleStatus.MINIMAL;
            case 1 -> ParticleStatus.DECREASED;
            default -> ParticleStatus.ALL;
        });

        options.cloudStatus().set(switch (config.graphics.cloudQuality) {
            case 0 -> CloudStatus.OFF;
            case 1 -> CloudStatus.FAST;
            default -> CloudStatus.FANCY;
        });

        // Level 0 gives false and 1 gives true.
        options.cutoutLeaves().set(config.graphics.leavesQuality > 0);

        options.vignette().set(config.graphics.vignette);
        options.entityShadows().set(config.graphics.entityShadows);
        options.ambientOcclusion().set(config.graphics.smoothLighting);

        options.biomeBlendRadius().set(config.graphics.biomeBlendRadius);
        // A stored 50 becomes a gamma of 0.5.
        options.gamma().set(config.graphics.brightnessBoost / 100.0);
        options.framerateLimit().set(config.graphics.maxFps);
        options.guiScale().set(config.graphics.guiScale);

        options.renderDistance().set(config.rendering.renderDistance);
        options.simulationDistance().set(config.rendering.simulationDistance);
        options.entityDistanceScaling().set(config.rendering.entityDistancePercent / 100.0);
        // The int is used as an enum ordinal, so the enum's declaration order sets which mode each
        // value picks; the extra clamp keeps the index inside the three constants.
        options.prioritizeChunkUpdates().set(
                PrioritizeChunkUpdates.values()[clamp(config.rendering.chunkUpdatePriority, 0, 2)]
        );
        options.enableVsync().set(config.rendering.vsync);

        options.mipmapLevels().set(config.quality.mipmapLevels);
        options.maxAnisotropyBit().set(config.quality.anisotropicFiltering);
        options.improvedTransparency().set(config.quality.improvedTransparency);
        // 100 percent becomes 1.0.
        options.chunkSectionFadeInTime().set(config.quality.chunkFadeInPercent / 100.0);

        // This writes the game's own options too, so the values persist there as well as in the
        // JSON file.
        options.save();
    }

    /**
     * Example: clamp(300, 10, 260) gives min(260, 300) = 260, then max(10, 260) = 260.
     */
    private static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(max, value));
    }
}
