package net.minecraft.world.level.levelgen;

/** Stand-in for Minecraft's Heightmap: only what Peldadex calls. */
public class Heightmap {
}
