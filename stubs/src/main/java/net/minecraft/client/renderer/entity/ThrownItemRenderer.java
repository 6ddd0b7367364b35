/*
 * Draws a projectile's item as a scaled, camera-facing card.
 */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's ThrownItemRenderer: only what Peldadex calls. */
public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    private final EntityRendererProvider.Context context;
    private final float scale;
    private final boolean fullBright;

    /** Draws the entity's item at the given scale, facing the camera, full-bright if asked. */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.context = context;
        this.scale = scale;
        this.fullBright = fullBright;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack stack, MultiBufferSource buffers, int light) {
        // Unlike Minecraft, which skips its first two ticks near the camera, this stub always
        // draws.
        ItemStack item = ((ThrowableItemProjectile) entity).m_7846_();
        stack.m_85836_();
        stack.m_85841_(scale, scale, scale);
        stack.m_252781_(context.items().cameraRotation());
        context.items().draw(item, ItemDisplayContext.GROUND, stack, buffers, fullBright ? 0xF000F0 : light,
                OverlayTexture.f_118083_);
        stack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, stack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return context.items().texture(((ThrowableItemProjectile) entity).m_7846_());
    }
}
