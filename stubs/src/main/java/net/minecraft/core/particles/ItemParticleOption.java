package net.minecraft.core.particles;

/** Stand-in for Minecraft's ItemParticleOption: only what Peldadex calls. */
public class ItemParticleOption {
}
