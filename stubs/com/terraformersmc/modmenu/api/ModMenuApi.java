// Stand-in for Mod Menu's API: the "modmenu" entrypoint of fabric.mod.json.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
