package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Shared effect geometry. No sprite sheet or atlas is used: the tracer and muzzle flash are
 * pairs of crossed, vertex-coloured quads drawn with {@link RenderType#m_110502_()}.
 */
public final class RenderEffects {
    private RenderEffects() {
    }

    /**
     * A forward muzzle flare for the recoil window: two crossed quads along the local
     * `+X` axis, whose width grows with the given amount.
     */
    public static void muzzle(PoseStack stack, MultiBufferSource buffers, float amount) {
        // An amount of 0 gives a half-width of 0.09, and an amount of 1 gives 0.15.
        float size = 0.09F + 0.06F * AnimationMath.clamp(amount);
        // The flare spans x 1.49 to 1.74 around y 0.07, and SentryTurretRenderer translates by
        // (-1.49, -0.07) to cancel exactly this, so change the two together.
        float x0 = 1.49F;
        float x1 = x0 + 0.25F;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
        // Flame body and hot core as two crossed cards.
        quad(out, stack, x0, 0.07F - size, 0.0F, x1, 0.07F - size * 0.25F, 0.0F, x1, 0.07F + size * 0.25F, 0.0F,
                x0, 0.07F + size, 0.0F, 255, 195, 78, 235);
        quad(out, stack, x0, 0.07F, -size, x1, 0.07F, -size * 0.25F, x1, 0.07F, size * 0.25F, x0, 0.07F, size,
                255, 232, 154, 245);
    }

    /** A reusable pulse tracer: two thin crossed quads along `+Z`, to be oriented to the motion by the caller. */
    public static void tracer(PoseStack stack, MultiBufferSource buffers) {
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
        // Spans z -0.55 to 0.12, so most of the 0.044-wide streak trails behind the entity's
        // position.
        quad(out, stack, -0.022F, 0.0F, -0.55F, 0.022F, 0.0F, -0.55F, 0.022F, 0.0F, 0.12F,
                -0.022F, 0.0F, 0.12F, 255, 193, 98, 220);
        quad(out, stack, 0.0F, -0.022F, -0.55F, 0.0F, 0.022F, -0.55F, 0.0F, 0.022F, 0.12F,
                0.0F, -0.022F, 0.12F, 255, 233, 174, 235);
    }

    private static void quad(VertexConsumer out, PoseStack stack, float x0, float y0, float z0,
            float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
            int r, int g, int b, int a) {
        // Vertices go out in the given order, each through the current pose matrix, all with the
        // same 0–255 RGBA.
        out.m_252986_(stack.m_85850_().m_252922_(), x0, y0, z0).m_6122_(r, g, b, a).m_5752_();
        out.m_252986_(stack.m_85850_().m_252922_(), x1, y1, z1).m_6122_(r, g, b, a).m_5752_();
        out.m_252986_(stack.m_85850_().m_252922_(), x2, y2, z2).m_6122_(r, g, b, a).m_5752_();
        out.m_252986_(stack.m_85850_().m_252922_(), x3, y3, z3).m_6122_(r, g, b, a).m_5752_();
    }
}
