package net.minecraft.core.particles;

/** Stand-in for Minecraft's DustParticleOptions: only what Peldadex calls. */
public class DustParticleOptions {
}
