// Stand-in for Minecraft's chunk update priority setting, in the game's order.
package net.minecraft.client;

public enum PrioritizeChunkUpdates { NONE, PLAYER_AFFECTED, NEARBY }
