// Stand-in for Minecraft's client: its options, the world it is in, the open screen and the frame
// rate it measures.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    public final Font font = new Font();
    /** Null outside a world. */
    public ClientLevel level;
    public Screen screen;

    private final int width;
    private final int height;
    private int fps;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Null goes back to the game. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** As in single player, an open screen pauses the game. */
    public boolean isPaused() {
        return screen != null;
    }

    public int getFps() {
        return fps;
    }

    /** Host side: the frame rate measured from now on. */
    public void setFps(int fps) {
        this.fps = fps;
    }

    /** Host side: one client tick. */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }
}
