// Stand-in for Minecraft's client world: only whether the client is in one matters to the mod.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
