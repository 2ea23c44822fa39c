// Stand-in for Minecraft's GuiEventListener: something on a screen that may take a click.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY) {
        return false;
    }
}
