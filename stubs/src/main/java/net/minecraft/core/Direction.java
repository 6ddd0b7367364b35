package net.minecraft.core;

/** Stand-in for Minecraft's Direction: only what Peldadex calls. */
public enum Direction {
    ;
}
