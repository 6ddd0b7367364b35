package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Stand-in for Minecraft's DustParticleOptions: only what Peldadex calls. */
public class DustParticleOptions implements ParticleOptions {
    private static final ParticleType<DustParticleOptions> DUST = new ParticleType<>("dust");
    private final Vector3f color;

    /** Coloured dust; colour channels run 0 to 1. */
    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return DUST;
    }

    /** The colour (stand-in). */
    public Vector3f getColor() {
        return color;
    }
}
