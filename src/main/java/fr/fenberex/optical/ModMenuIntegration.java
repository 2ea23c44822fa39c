/*
 * Plugs into Mod Menu so its config button for this mod opens OpticalSettingsScreen, using the
 * screen Mod Menu passes in as the parent.
 */
package fr.fenberex.optical;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fr.fenberex.optical.gui.OpticalSettingsScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Always return our settings screen
        return OpticalSettingsScreen::new;
    }
}
