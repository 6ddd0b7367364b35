package net.minecraft.util;

/** Stand-in for Minecraft's Mth: only what Peldadex calls. */
public class Mth {
}
