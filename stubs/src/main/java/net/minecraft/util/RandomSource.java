package net.minecraft.util;

/** Stand-in for Minecraft's RandomSource: only what Peldadex calls. */
public interface RandomSource {
}
