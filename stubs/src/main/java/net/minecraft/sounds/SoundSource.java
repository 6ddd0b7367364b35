package net.minecraft.sounds;

/** Stand-in for Minecraft's SoundSource: only what Peldadex calls. */
public enum SoundSource {
    HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
