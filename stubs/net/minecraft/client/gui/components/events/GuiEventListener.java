// Stand-in for Minecraft's GuiEventListener: the type of a screen's children, as the mod names it.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
