package net.minecraft.world.level;

/** Stand-in for Minecraft's ClipContext: only what Peldadex calls. */
public class ClipContext {
}
