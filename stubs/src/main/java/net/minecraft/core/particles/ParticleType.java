package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleType: only what Peldadex calls. */
public class ParticleType<T extends ParticleOptions> {
    private final String name;

    /** A particle kind with a name for records (stand-in). */
    public ParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
