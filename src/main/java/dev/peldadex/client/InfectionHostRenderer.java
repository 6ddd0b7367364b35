/*
 * Draws an infected host as a humanoid model posed each frame from one progress value, then covers
 * it with small cubes. m_7392_ reads e.progress(partial) and turns it into overlapping weights
 * (seize, spasm, kneel, rise, bloat, growth) through win and band. Those weights, mixed with sine
 * terms of a time value, are added to the part angles of the one model field. The pose stack is
 * then rotated, scaled and translated before the skin is drawn. renderGrowths reuses that stack
 * and the weights to place cubes on the model's parts through place and cube, in a solid pass, a
 * glow pass and an eye pass.
 */
package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.peldadex.entity.InfectionHostEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class InfectionHostRenderer extends EntityRenderer<InfectionHostEntity> {
    /**
     * The three skins are picked by entity variant, both when drawing and in m_5478_, so the two
     * must stay in step.
     */
    private static final ResourceLocation[] SKINS = {
            new ResourceLocation("textures/entity/zombie/zombie.png"),
            new ResourceLocation("textures/entity/zombie/husk.png"),
            new ResourceLocation("textures/entity/zombie/drowned.png")
    };
    /**
     * GROWTH holds two texture regions: veins sample u from 0.5 to 1 and nodules u from 0 to 0.5.
     */
    private static final ResourceLocation GROWTH = new ResourceLocation("peldadex", "textures/entity/infection_growth.png");
    private static final ResourceLocation GLOW = new ResourceLocation("peldadex", "textures/entity/infection_glow.png");
    /**
     * One model instance serves every host and every frame, so its part angles are reset and
     * rebuilt on each m_7392_ call.
     */
    private final HumanoidModel<InfectionHostEntity> model;

    public InfectionHostRenderer(EntityRendererProvider.Context c) {
        super(c);
        model = new HumanoidModel<>(c.m_174023_(ModelLayers.f_171223_));
        f_114477_ = .5F;
    }

    /**
     * Passes the input straight to AnimationMath.smooth; win and band feed it a value scaled to
     * their window.
     */
    private static float s(float t) {
        return AnimationMath.smooth(t);
    }

    /**
     * Maps p to where it lies between a and b, so p = a gives 0 and p = b gives 1; for example, p
     * = 0.02 in the window 0 to 0.04 passes 0.5 to s.
     */
    private static float win(float p, float a, float b) {
        return s((p - a) / (b - a));
    }

    /**
     * Rises over the window a to b and falls over c to d by multiplying the rising window with one
     * minus the falling one, so the curve only reaches its peak between b and c.
     */
    private static float band(float p, float a, float b, float c, float d) {
        return win(p, a, b) * (1 - win(p, c, d));
    }

    @Override
    public void m_7392_(InfectionHostEntity e, float yaw, float partial, PoseStack stack, MultiBufferSource buffers, int light) {
        // Every pose weight below comes from this one value, so the whole sequence is driven by
        // the entity's progress and not by time.
        float p = e.progress(partial);
        // Dividing by 20 makes t grow by 1 for every 20 counts of f_19797_; partial keeps the
        // motion smooth between counts.
        float t = (e.f_19797_ + partial) / 20;
        // The phases overlap: spasm starts before seize has ended, kneel before spasm ends, and
        // rise before kneel ends, so neighbouring poses blend.
        float seize = band(p, 0.00f, 0.04f, 0.10f, 0.16f);
        float spasm = band(p, 0.08f, 0.14f, 0.34f, 0.42f);
        float kneel = band(p, 0.36f, 0.48f, 0.62f, 0.76f);
        float rise = band(p, 0.64f, 0.72f, 0.86f, 0.92f);
        // Bloat and growth only rise and never fall, so they stay at their final level once p
        // passes their window.
        float bloat = win(p, 0.86f, 1.00f);
        float growth = win(p, 0.38f, 0.90f);
        // Each jerk term mixes two sines with weights 0.6 and 0.4, so it stays within -1 to 1 and
        // never repeats on a short, obvious beat.
        float jerk = (float) (Math.sin(t * 37) * 0.6 + Math.sin(t * 23 + 1) * 0.4);
        float jerk2 = (float) (Math.sin(t * 29 + 2) * 0.6 + Math.sin(t * 17) * 0.4);
        // Twitch is a shared wobble applied to head and arms at the end; spasm contributes at full
        // strength, bloat at half, and rise at a quarter.
        float twitch = spasm * jerk + bloat * jerk2 * 0.5f + rise * (float) Math.sin(t * 19) * 0.25f;
        ModelPart head = model.f_102808_, body = model.f_102810_, ra = model.f_102811_, la = model.f_102812_,
                rl = model.f_102813_, ll = model.f_102814_;
        // Each part goes through m_233569_ before any posing, because the additive steps below
        // rely on a fixed starting state, and the model is shared across frames.
        for (ModelPart part : new ModelPart[]{model.f_102808_, model.f_102809_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102813_, model.f_102814_})
            part.m_233569_();
        model.f_102809_.f_104207_ = false;
        model.f_102610_ = false;
        model.f_102609_ = false;
        // The arm angles are assigned here, not added, so every later term is an offset from
        // -1.45.
        la.f_104203_ = -1.45f;
        ra.f_104203_ = -1.45f;
        head.f_104203_ += -0.9f * seize;
        ra.f_104205_ += 0.9f * seize;
        la.f_104205_ -= 0.9f * seize;
        ra.f_104203_ += 1.0f * seize;
        la.f_104203_ += 1.2f * seize;
        head.f_104203_ += spasm * (0.5f * jerk);
        head.f_104205_ += spasm * 0.45f * jerk2;
        head.f_104204_ += spasm * 0.5f * (float) Math.sin(t * 11);
        ra.f_104203_ += spasm * (0.9f + 0.6f * jerk);
        ra.f_104204_ += spasm * (-0.7f);
        ra.f_104205_ += spasm * 0.4f * jerk2;
        la.f_104203_ += spasm * (0.8f - 0.6f * jerk2);
        la.f_104204_ += spasm * 0.7f;
        la.f_104205_ += spasm * -0.4f * jerk;
        body.f_104205_ += spasm * 0.12f * jerk;
        body.f_104204_ += spasm * 0.18f * jerk2;
        // At kneel 1 the legs bend by 1.12 and 1.18 and the torso leans by 0.62; the lean is what
        // the pivot block below compensates for.
        float k = kneel;
        rl.f_104203_ += 1.12f * k;
        ll.f_104203_ += 1.18f * k;
        body.f_104203_ += 0.62f * k;
        head.f_104203_ += 0.55f * k + 0.2f * k * jerk2 * spasm;
        ra.f_104203_ += k * (0.55f + 0.2f * (float) Math.sin(t * 13));
        la.f_104203_ += k * (0.62f + 0.2f * (float) Math.sin(t * 14 + 1));
        ra.f_104205_ += k * 0.25f;
        la.f_104205_ -= k * 0.25f;
        rl.f_104203_ += -0.6f * rise;
        head.f_104205_ += 0.7f * rise;
        head.f_104204_ += 0.4f * rise;
        ra.f_104205_ += 1.1f * rise;
        ra.f_104203_ += 0.9f * rise;
        la.f_104203_ += 0.3f * rise * (float) Math.sin(t * 9);
        body.f_104205_ += -0.18f * rise;
        // Bloat spreads the arms outward symmetrically and tips the head back.
        ra.f_104205_ += 0.5f * bloat;
        la.f_104205_ -= 0.5f * bloat;
        head.f_104203_ += -0.4f * bloat;
        head.f_104203_ += 0.12f * twitch;
        ra.f_104203_ += 0.1f * twitch;
        la.f_104203_ -= 0.1f * twitch;
        // Pivot head and arms with the leaning torso so they stay attached.
        if (body.f_104203_ != 0) {
            // At a lean of 0.62 alone, cos is about 0.814 and sin about 0.581, so the body moves
            // to 2.23 and -6.97, and the arms go to about 3.86 and -5.81 by adding 2cos and 2sin.
            float bx = body.f_104203_, sinB = Mth.m_14031_(bx), cosB = Mth.m_14089_(bx);
            body.f_104201_ = 12.0F - 12.0F * cosB;
            body.f_104202_ = -12.0F * sinB;
            head.f_104201_ = body.f_104201_;
            head.f_104202_ = body.f_104202_;
            head.f_104203_ += bx;
            ra.f_104201_ = la.f_104201_ = body.f_104201_ + 2.0F * cosB;
            ra.f_104202_ = la.f_104202_ = body.f_104202_ + 2.0F * sinB;
            ra.f_104203_ += bx;
            la.f_104203_ += bx;
        }
        stack.m_85836_();
        // The body yaw is taken from f_20884_ and f_20883_ at partial, and the stack is turned by
        // 180 minus it.
        float bodyYaw = Mth.m_14189_(partial, e.f_20884_, e.f_20883_);
        stack.m_252781_(Axis.f_252436_.m_252977_(180 - bodyYaw));
        // The drop grows with kneel through 1 - cos(1.15k); at k = 1 that is 0.75 × 0.5915 ×
        // 12/16, about 0.333, and it is 0 when k is 0.
        float sink = 0.75f * (1 - Mth.m_14089_(1.15f * kneel)) * 12 / 16;
        stack.m_252880_(spasm * 0.03f * jerk2, -sink, 0);
        // The body tips by up to 85 degrees about its feet, before the flip below, reaching the
        // full angle once f_20919_ plus partial reaches 16.
        if (e.f_20919_ > 0)
            stack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14036_((e.f_20919_ + partial) / 16, 0, 1) * 85));
        // Swell reaches about 1.19 at full bloat with jerk at 1, with a growth wobble of ±0.03 on
        // top, so the body widens in x and z and stretches only slightly in y.
        float swell = 1 + bloat * (0.14f + 0.05f * jerk) + growth * 0.03f * (float) Math.sin(t * 6);
        // The negated x and y scales make the flip the earlier comment refers to; the translate of
        // -1.501 that follows is applied in the flipped space.
        stack.m_85841_(-swell, -(1 + bloat * 0.05f), swell);
        stack.m_252880_(0, -1.501f, 0);
        // Sallow runs from p 0.20 to 0.85 and moves each channel from 1 toward its target; blue
        // has the lowest target, 0.62, so the skin shifts most away from blue.
        float sallow = win(p, 0.20f, 0.85f);
        float r = Mth.m_14179_(sallow, 1, 0.96f), g = Mth.m_14179_(sallow, 1, 0.90f), b = Mth.m_14179_(sallow, 1, 0.62f);
        // The overlay argument is bloat × 0.8 only on frames where jerk exceeds 0.6, and 0
        // otherwise, so it flickers only during bloat.
        int overlay = LivingEntityRenderer.m_115338_(e, Math.max(0, bloat * (jerk > 0.6f ? 0.8f : 0f)));
        model.m_7695_(stack, buffers.m_6299_(RenderType.m_110458_(SKINS[Mth.m_14045_(e.getVariant(), 0, 2)])),
                light, overlay, r, g, b, 1);
        // The growths are drawn inside the same stack entry as the model, so they inherit the yaw,
        // tip, swell and flip.
        renderGrowths(e, stack, buffers, growth, bloat, t, light);
        stack.m_85849_();
        // This call comes after m_85849_, so the base renderer sees the stack as it was passed in.
        super.m_7392_(e, yaw, partial, stack, buffers, light);
    }

    /**
     * Each record stores a point on one model part in model units, the final size, the appear
     * factor, whether it is a vein, its tilt angle, and its index i, which the glow pass uses
     * again.
     */
    private record Growth(ModelPart part, float x, float y, float z, float size, float appear, boolean vein, float angle, int i) {
    }

    private void renderGrowths(InfectionHostEntity e, PoseStack stack, MultiBufferSource buffers, float growth, float bloat, float t, int light) {
        // Below 0.01 growth nothing is drawn, including the eyes, whose threshold of 0.10 is
        // higher anyway.
        if (growth <= 0.01f) return;
        // The seed depends only on m_19879_, so a host gets the same layout every frame.
        RandomSource rnd = RandomSource.m_216335_(e.m_19879_() * 31L + 7);
        // The six slots cycle head, body, right arm, left arm, body, head, so head and body
        // receive twice as many points as each arm.
        ModelPart[] parts = {model.f_102808_, model.f_102810_, model.f_102811_, model.f_102812_, model.f_102810_, model.f_102808_};
        // The boxes are part bounds in model units, divided by 16 in place; slots 4 and 5 reuse
        // boxes 1 and 0 to match their parts.
        float[][] box = {{-4, -8, -4, 4, 0, 4}, {-4, 0, -2, 4, 12, 2}, {-3, -2, -2, 1, 10, 2}, {-1, -2, -2, 3, 10, 2}};
        int n = 22;
        List<Growth> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            int slot = i % 6;
            float[] bb = box[slot == 4 ? 1 : slot == 5 ? 0 : slot];
            // All five random draws happen before the appear check, so skipping an early point
            // never shifts the values of later points, and the layout stays stable as growth
            // rises.
            float u = rnd.m_188501_(), v = rnd.m_188501_(), w = rnd.m_188501_();
            float ang = rnd.m_188501_() * 180;
            int face = rnd.m_188503_(6);
            // Point i starts once growth passes i/22 × 0.7 and needs 0.3 more to reach full; for i
            // = 11 the start is 0.35, so growth 0.5 gives 0.5.
            float appear = AnimationMath.clamp((growth - (float) i / n * 0.7f) / 0.3f);
            if (appear <= 0) continue;
            // Faces 0 and 1 pin x to the box's min or max, faces 2 and 4 pin z to the min, and 3
            // and 5 to the max; y is never pinned, so no point lands on a top or bottom face.
            float x = Mth.m_14179_(u, bb[0], bb[3]);
            float y = Mth.m_14179_(v, bb[1], bb[4]);
            float z = Mth.m_14179_(w, bb[2], bb[5]);
            // Snap the point onto one face of the part's box.
            if (face == 0) x = bb[0];
            else if (face == 1) x = bb[3];
            else if (face == 2 || face == 4) z = bb[2];
            else z = bb[5];
            float pulse = 1 + 0.12f * (float) Math.sin(t * 7 + i * 1.7f) + bloat * 0.2f;
            // Every third point from 0 is a large 1.25 nodule, every third from 2 is a vein, and
            // the rest are 0.85 nodules.
            list.add(new Growth(parts[slot], x, y, z, (i % 3 == 0 ? 1.25f : 0.85f) * appear * pulse, appear, i % 3 == 2, ang, i));
        }
        VertexConsumer solid = buffers.m_6299_(RenderType.m_110458_(GROWTH));
        // place opens an entry with m_85836_, so each iteration must end with the m_85849_ below.
        for (Growth g : list) {
            place(stack, g);
            if (g.vein) {
                stack.m_252781_(Axis.f_252403_.m_252977_(g.angle));
                cube(solid, stack, 0.06f * g.appear, 0.38f * g.appear, 0.06f * g.appear, .5f, 1f, 0f, 1f, 1f, 1f, 1f, light);
            } else {
                cube(solid, stack, 0.20f * g.size, 0.13f * g.size, 0.20f * g.size, 0f, .5f, 0f, 1f, 1f, 1f, 1f, light);
                // The smaller, darker cap sits half the base height above the base, in the flipped
                // frame that points up.
                stack.m_252880_(0, -0.065f * g.size, 0);
                cube(solid, stack, 0.13f * g.size, 0.06f * g.size, 0.13f * g.size, 0f, .5f, 0f, 1f, .85f, .85f, .85f, light);
            }
            stack.m_85849_();
        }
        // The list is built once and read by both passes, so the glowing caps line up with the
        // large nodules drawn in the solid pass.
        VertexConsumer glow = buffers.m_6299_(RenderType.m_110488_(GLOW));
        // Brightness pulses between 0.40 and 0.70, plus up to 0.2 from bloat.
        float level = 0.55f + 0.15f * (float) Math.sin(t * 5) + bloat * 0.2f;
        for (Growth g : list)
            if (!g.vein && g.i % 3 == 0) {
                place(stack, g);
                stack.m_252880_(0, -0.10f * g.size, 0);
                cube(glow, stack, 0.07f * g.size, 0.03f * g.size, 0.07f * g.size, 0f, 1f, 0f, 1f, level, level, level, 15728880);
                stack.m_85849_();
            }
        // The eyes start at growth 0.10 and would reach full strength at 0.50.
        float eyes = AnimationMath.clamp((growth - 0.10f) / 0.40f);
        if (eyes > 0) {
            float flare = (0.6f + 0.2f * (float) Math.sin(t * 9)) * eyes;
            // Side takes only -1 and 1, which places one eye at each x offset of ±2/16 from the
            // head.
            for (int side = -1; side <= 1; side += 2) {
                stack.m_85836_();
                model.f_102808_.m_104299_(stack);
                stack.m_252880_(side * 2.0f / 16, -0.28125f, -0.253125F);
                cube(glow, stack, 0.125f, 0.0625f, 0.02f, 0f, 1f, 0f, 1f, flare, flare, flare, 15728880);
                stack.m_85849_();
            }
        }
    }

    /**
     * Leaves an extra stack entry open at the point's position on its part; callers close it with
     * m_85849_.
     */
    private static void place(PoseStack stack, Growth g) {
        stack.m_85836_();
        g.part.m_104299_(stack);
        stack.m_252880_(g.x / 16, g.y / 16, g.z / 16);
    }

    /**
     * Emits a box centred on the current origin with sides sx, sy and sz; every face reuses the
     * same u and v range, and the overlay is always OverlayTexture.f_118083_.
     */
    private static void cube(VertexConsumer out, PoseStack stack, float sx, float sy, float sz, float u0, float u1, float v0, float v1, float r, float g, float b, int light) {
        Matrix4f m = stack.m_85850_().m_252922_();
        Matrix3f nm = stack.m_85850_().m_252943_();
        float x0 = -sx / 2, x1 = sx / 2, y0 = -sy / 2, y1 = sy / 2, z0 = -sz / 2, z1 = sz / 2;
        // Each row lists four corners as twelve floats followed by that face's normal in the last
        // three entries, which the loop reads as q[12] to q[14].
        float[][] f = {{x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0, 0, 1}, {x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0, 0, -1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1, 0, 0}, {x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 1, 0, 0},
                {x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0}, {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0}};
        // The corners take the texture coordinates v1, v1, v0 and v0 in order, so the first two
        // corners of each face get the bottom of the texture region.
        float[][] uv = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
        for (float[] q : f)
            for (int c = 0; c < 4; c++)
                out.m_252986_(m, q[c * 3], q[c * 3 + 1], q[c * 3 + 2]).m_85950_(r, g, b, 1)
                        .m_7421_(uv[c][0], uv[c][1]).m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                        .m_252939_(nm, q[12], q[13], q[14]).m_5752_();
    }

    /**
     * Returns the same variant-indexed skin that m_7392_ draws with.
     */
    @Override
    public ResourceLocation m_5478_(InfectionHostEntity e) {
        return SKINS[Mth.m_14045_(e.getVariant(), 0, 2)];
    }
}
