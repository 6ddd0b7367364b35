package net.minecraft.core.particles;

/** Stand-in for Minecraft's BlockParticleOption: only what Peldadex calls. */
public class BlockParticleOption {
}
