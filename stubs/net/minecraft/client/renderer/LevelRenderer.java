// Stand-in for Minecraft's LevelRenderer: there is nothing to render, so a reload of all chunks
// is logged with the render distance it would use.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LevelRenderer {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void allChanged() {
        LOGGER.info("Reloading chunks at render distance {}", minecraft.options.renderDistance().get());
    }
}
