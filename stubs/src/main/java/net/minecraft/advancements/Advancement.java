package net.minecraft.advancements;

/** Stand-in for Minecraft's Advancement: only what Peldadex calls. */
public class Advancement {
}
