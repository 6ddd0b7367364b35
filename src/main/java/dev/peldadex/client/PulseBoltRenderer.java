package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.peldadex.entity.PulseBoltEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders a {@link PulseBoltEntity} as a short tracer oriented along its heading. No sprite
 * texture is bound; the bolt is a {@link RenderEffects#tracer} quad pair.
 */
public final class PulseBoltRenderer extends EntityRenderer<PulseBoltEntity> {
    public PulseBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(PulseBoltEntity bolt, float yaw, float partial, PoseStack stack, MultiBufferSource buffers,
            int light) {
        // Orient along the motion; nothing is drawn while the bolt is standing still.
        Vec3 deltaMovement = bolt.m_20184_();
        // A squared speed under 1e-5 (about 0.003 blocks per tick) counts as standing still, since
        // no direction can be normalised from it.
        if (deltaMovement.m_82556_() > 1.0e-5) {
            stack.m_85836_();
            // Turns the tracer's +Z axis onto the heading. The push and pop around it keep this
            // rotation out of anything drawn afterwards.
            stack.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1),
                    new Vector3f((float) deltaMovement.f_82479_, (float) deltaMovement.f_82480_, (float) deltaMovement.f_82481_)
                            .normalize()));
            RenderEffects.tracer(stack, buffers);
            stack.m_85849_();
        }
    }

    @Override
    public ResourceLocation m_5478_(PulseBoltEntity boltEntity) {
        return new ResourceLocation("peldadex", "textures/entity/biobot/glow.png");
    }
}
