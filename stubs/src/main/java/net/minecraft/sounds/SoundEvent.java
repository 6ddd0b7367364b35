package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundEvent: only what Peldadex calls. */
public class SoundEvent {
}
