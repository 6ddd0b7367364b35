package net.minecraft.world;

/** Stand-in for Minecraft's Containers: only what Peldadex calls. */
public class Containers {
}
