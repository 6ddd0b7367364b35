package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntityDimensions: only what Peldadex calls. */
public class EntityDimensions {
    /** Width across x and z. */
    public final float width;
    /** Height. */
    public final float f_20378_;

    private EntityDimensions(float width, float height) {
        this.width = width;
        this.f_20378_ = height;
    }

    /** A size that may be scaled. */
    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height);
    }

    @Override
    public String toString() {
        return "EntityDimensions w=" + width + ", h=" + f_20378_;
    }
}
