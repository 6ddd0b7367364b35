package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleTypes: only what Peldadex calls. */
public class ParticleTypes {
}
