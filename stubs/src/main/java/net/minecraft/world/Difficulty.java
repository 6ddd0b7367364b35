package net.minecraft.world;

/** Stand-in for Minecraft's Difficulty: only what Peldadex calls. */
public enum Difficulty {
    PEACEFUL, HARD
}
