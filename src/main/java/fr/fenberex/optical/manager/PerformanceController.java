/*
 * Once every 20 client ticks, while a world is loaded and the game is not paused, moves the live
 * render distance one chunk toward a target frame rate. The distance stays between the adaptive
 * minimum and the configured distance, and entity distance scales with it. With adaptive mode off,
 * both go back to their configured values. The changes go straight into Options without saving, so
 * OpticalConfig keeps the configured values the controller returns to.
 */
package fr.fenberex.optical.manager;

import net.minecraft.client.Minecraft;

public final class PerformanceController {

    private static final int UPDATE_INTERVAL_TICKS = 20;

    /**
     * Starts at 0, so the first counted tick drops it to -1 and runs an update at once.
     */
    private static int ticksUntilUpdate;

    private PerformanceController() {
    }

    public static void tick(final Minecraft minecraft) {
        if (minecraft.level == null || minecraft.isPaused()) {
            return;
        }

        // Paused or world-less ticks return earlier and do not count down.
        if (--ticksUntilUpdate > 0) {
            return;
        }

        ticksUntilUpdate = UPDATE_INTERVAL_TICKS;

        final OpticalConfig config = ConfigManager.getConfig();
        final int configuredDistance = config.rendering.renderDistance;
        final int currentDistance = minecraft.options.renderDistance().get();

        if (!config.adaptive.enabled) {
            restoreConfiguredDistances(minecraft, config, currentDistance);
            return;
        }

        final int target = config.adaptive.targetFps;
        final int fps = minecraft.getFps();
        // The configured distance caps the minimum: a minimum of 6 with a configured 4 gives a
        // range of 4..4.
        final int minimumDistance = Math.min(config.adaptive.minimumRenderDistance, configuredDistance);

        int nextDistance = currentDistance;

        // The dead band stops oscillation: with target 60, below 55 fps drops a chunk, above 70
        // adds one, and 55..70 holds.
        if (fps < target - 5) {
            nextDistance = Math.max(minimumDistance, currentDistance - 1);
        } else if (fps > target + 10) {
            nextDistance = Math.min(configuredDistance, currentDistance + 1);
        }

        if (nextDistance != currentDistance) {
            minecraft.options.renderDistance().set(nextDistance);
            // The renderer is rebuilt only when the distance actually changed.
            minecraft.levelRenderer.allChanged();
        }

        // Runs even when the distance held, so entity scaling follows config edits made in
        // between.
        updateEntityDistance(minecraft, config, nextDistance);
    }

    private static void restoreConfiguredDistances(final Minecraft minecraft, final OpticalConfig config, final int currentDistance) {
        if (currentDistance != config.rendering.renderDistance) {
            minecraft.options.renderDistance().set(config.rendering.renderDistance);
            minecraft.levelRenderer.allChanged();
        }

        final double configuredEntityDistance = config.rendering.entityDistancePercent / 100.0;

        // An exact comparison works because both sides come from the same int divided by 100.0.
        if (minecraft.options.entityDistanceScaling().get() != configuredEntityDistance) {
            minecraft.options.entityDistanceScaling().set(configuredEntityDistance);
        }
    }

    private static void updateEntityDistance(final Minecraft minecraft, final OpticalConfig config, final int renderDistance) {
        // With this off, entity scaling is left as it is rather than restored.
        if (!config.adaptive.adaptEntityDistance) {
            return;
        }

        // Configured distance is at least 2 after normalization, so no division by zero. Example:
        // 6 of 12 at 100% gives 0.5, floored at the minimum 0.5. Like render distance, the minimum
        // is capped at the configured value, so adapting never raises entity distance above it.
        final double ratio = (double) renderDistance / config.rendering.renderDistance;
        final double baseDistance = config.rendering.entityDistancePercent / 100.0;
        final double minimumDistance = Math.min(config.adaptive.minimumEntityDistancePercent / 100.0, baseDistance);
        minecraft.options.entityDistanceScaling().set(Math.max(minimumDistance, baseDistance * ratio));
    }
}
