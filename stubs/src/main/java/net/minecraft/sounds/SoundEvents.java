package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvents: only what Peldadex calls. */
public class SoundEvents {
}
