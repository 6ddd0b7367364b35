package net.minecraft.sounds;

/** Stand-in for Minecraft's Music: only what Peldadex calls. */
public class Music {
}
