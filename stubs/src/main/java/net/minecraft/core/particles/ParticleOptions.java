package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions: only what Peldadex calls. */
public interface ParticleOptions {
    /** The kind of particle (stand-in). */
    ParticleType<?> getType();
}
