// Stand-in for Minecraft's InputConstants: only the key type that the mod names.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }
}
