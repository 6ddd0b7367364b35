package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Blocks: only what Peldadex calls. */
public class Blocks {
}
