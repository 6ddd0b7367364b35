package net.minecraft.world.phys;

/** Stand-in for Minecraft's HitResult: only what Peldadex calls. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** What was hit. */
    public abstract Type m_6662_();

    /** Where the hit happened. */
    public Vec3 m_82450_() {
        return location;
    }

    /** Stand-in for Minecraft's HitResult.Type: what a ray hit. */
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
