package net.minecraft.world.level.block;

/** Stand-in for Minecraft's SoundType: only what Peldadex calls. */
public class SoundType {
}
