package net.minecraft.world.level;

/** Stand-in for Minecraft's LightLayer: only what Peldadex calls. */
public enum LightLayer {
    BLOCK
}
