package net.minecraft.world;

/** Stand-in for Minecraft's SimpleContainer: only what Peldadex calls. */
public class SimpleContainer {
}
