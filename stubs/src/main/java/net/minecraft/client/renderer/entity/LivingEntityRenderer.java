package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's LivingEntityRenderer: only what Peldadex calls. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M> extends EntityRenderer<T> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Packed overlay coordinates: u is the white flash, v the red tint while hurt or dying. */
    public static int m_115338_(LivingEntity entity, float whiteFlash) {
        throw new UnsupportedOperationException("stand-in: overlay coordinates");
    }
}
