package net.minecraft.world.level.block;

/** Stand-in for Minecraft's RenderShape: only what Peldadex calls. */
public enum RenderShape {
    MODEL
}
