/*
 * Holds the settings tree that Gson maps to and from JSON: a schema version and four sections.
 * Each field's initializer is its default, both for a new instance and for a key missing from the
 * file. Ints are level indices or whole percentages, which ConfigManager clamps and converts into
 * game option values.
 */
package fr.fenberex.optical.manager;

public final class OpticalConfig {

    /**
     * Below 3, ConfigManager resets every section except graphics and sets this to 3.
     */
    public int schemaVersion = 3;

    public GraphicsConfig graphics = new GraphicsConfig();

    public RenderingConfig rendering = new RenderingConfig();

    public QualityConfig quality = new QualityConfig();

    public AdaptiveConfig adaptive = new AdaptiveConfig();

    /**
     * Quality levels run from 0 (lowest) to 2; leaves take 0 or 1.
     */
    public static final class GraphicsConfig {
        public int particleQuality = 2;
        public int cloudQuality = 2;
        public int leavesQuality = 1;
        public boolean vignette = true;
        public boolean entityShadows = true;
        public boolean smoothLighting = true;
        public int biomeBlendRadius = 2;
        /**
         * A percent, divided by 100 to give the game's gamma.
         */
        public int brightnessBoost = 50;
        public int maxFps = 120;
        public int guiScale = 0;
    }

    public static final class RenderingConfig {
        public int renderDistance = 12;
        public int simulationDistance = 12;
        public int entityDistancePercent = 100;
        public int chunkUpdatePriority = 1;
        public boolean vsync = false;
    }

    public static final class QualityConfig {
        public int mipmapLevels = 4;
        public int anisotropicFiltering = 0;
        public boolean improvedTransparency = true;
        public int chunkFadeInPercent = 100;
    }

    /**
     * PerformanceController reads this section; its minimums never exceed the configured rendering
     * values.
     */
    public static final class AdaptiveConfig {
        public boolean enabled = false;
        public int targetFps = 60;
        public int minimumRenderDistance = 6;
        public boolean adaptEntityDistance = true;
        public int minimumEntityDistancePercent = 50;
    }
}
