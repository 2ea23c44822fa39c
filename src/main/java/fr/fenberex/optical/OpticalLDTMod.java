/*
 * Client entry point that loads the saved configuration and then registers an end-of-tick handler.
 * On each tick, the handler opens the settings screen when the O binding was pressed and then runs
 * PerformanceController. The key mapping and its category are created in static initializers, so
 * both exist before onInitializeClient runs.
 */
package fr.fenberex.optical;

import com.mojang.blaze3d.platform.InputConstants;

import fr.fenberex.optical.gui.OpticalSettingsScreen;
import fr.fenberex.optical.manager.ConfigManager;
import fr.fenberex.optical.manager.PerformanceController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

public class OpticalLDTMod implements ClientModInitializer {
    /**
     * Also serves as the namespace of the key category identifier below.
     */
    public static final String MOD_ID = "optihaul-ldt";
    public static final Logger LOGGER = LogManager.getLogger("OptiHaul LDT");

    // Keybind category
    public static final KeyMapping.Category SETTINGS_CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "settings"));

    // Keybind registration - default key is "O"
    public static final KeyMapping OPEN_SETTINGS_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.optihaulldt.settings", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_O, SETTINGS_CATEGORY));

    /**
     * ConfigManager.initialize runs before the tick handler is registered because a settings
     * screen reads ConfigManager.getConfig() as soon as it is constructed. The while loop drains
     * every press queued since the last tick. Each press sets a new settings screen whose parent
     * is whatever screen was open at that moment.
     */
    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing OptiHaul LDT");

        // Load user settings
        ConfigManager.initialize();

        // Register callback that runs every tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Check if the user has pressed the settings key
            while (OPEN_SETTINGS_KEY.consumeClick()) client.setScreen(new OpticalSettingsScreen(client.screen));

            // Background monitor
            PerformanceController.tick(client);
        });

        LOGGER.info("OptiHaul LDT initialized successfully");
    }
}
