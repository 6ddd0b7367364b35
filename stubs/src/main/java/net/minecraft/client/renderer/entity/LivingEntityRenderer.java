package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's LivingEntityRenderer: only what Peldadex calls. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Packed overlay coordinates: u is the white flash in 0..15, v the red tint (3) while hurt or
     * dying, else 10 for none.
     */
    public static int m_115338_(LivingEntity entity, float whiteFlash) {
        int u = (int) (Math.max(0, Math.min(1, whiteFlash)) * 15);
        boolean red = entity.f_20916_ > 0 || entity.f_20919_ > 0;
        return u | (red ? 3 : 10) << 16;
    }
}
