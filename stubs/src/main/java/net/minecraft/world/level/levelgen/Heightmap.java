package net.minecraft.world.level.levelgen;

/** Stand-in for Minecraft's Heightmap: only what Peldadex calls. */
public class Heightmap {
    /** Stand-in for Minecraft's Heightmap.Types: which blocks count as the surface. */
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
