package net.minecraft.core.particles;

/** Stand-in for Minecraft's SimpleParticleType: only what Peldadex calls. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    /** A particle kind without options (stand-in). */
    public SimpleParticleType(String name) {
        super(name);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
