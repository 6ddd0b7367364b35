/*
 * Draws the Biobot each frame. fill copies the entity's interpolated position, yaw and animation
 * progress into one reused BiobotPoseInput. While a reprogram or standby value is active,
 * BiobotReprogram rewrites that input; otherwise fill solves look and aim angles toward the
 * target. The render method passes the input, a per-entity BiobotAnimator.State and a downward
 * block ray for the feet to BiobotAnimator.animate. It then applies yaw, death roll and scale on
 * the pose stack, picks glow and tint from the same progress values, renders the model, and adds a
 * muzzle flash while recoil is high.
 */
package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.entity.BiobotEntity;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Thin renderer shell for the Biobot. It gathers client-side state into a
 * {@link BiobotPoseInput}, hands that to {@link BiobotAnimator} to drive the
 * pose, and handles the whole-body transform (death roll, scale, status
 * glow, muzzle flash).
 */
public final class BiobotRenderer extends EntityRenderer<BiobotEntity> {
    /**
     * One animator State per entity, carried across frames; weak keys let an entity held nowhere
     * else drop its state without explicit removal.
     */
    private final Map<BiobotEntity, BiobotAnimator.State> states = new WeakHashMap<>();
    /**
     * A single input object reused for every entity and frame: fill overwrites its fields in
     * place, so it holds one entity's data only between fill and animate inside one render call.
     */
    private final BiobotPoseInput input = new BiobotPoseInput();

    public BiobotRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.43F;
    }

    /**
     * Writes only to in. Because of the early returns, the target IK at the end never runs while a
     * reprogram or standby value is 0 or above.
     */
    static void fill(BiobotPoseInput in, BiobotEntity e, float partial) {
        in.x = Mth.m_14139_(partial, e.f_19854_, e.m_20185_());
        in.y = Mth.m_14139_(partial, e.f_19855_, e.m_20186_());
        in.z = Mth.m_14139_(partial, e.f_19856_, e.m_20189_());
        // Mth.f_14135_ is pi/180, turning degrees into radians.
        in.bodyYaw = Mth.m_14189_(partial, e.f_20884_, e.f_20883_) * Mth.f_14135_;
        // Time in seconds at 20 ticks a second, for example 100 ticks at partial 0.5 gives 5.025.
        in.time = (e.f_19797_ + partial) / 20f;
        // An integer taken from the entity seeds the per-robot phase offsets, so robots do not
        // twitch in step.
        in.seed = e.m_19879_();
        in.aim = e.getAimProgress(partial);
        in.combat = e.getCombatProgress(partial);
        in.crouch = e.getCrouchProgress(partial);
        in.recoil = e.getRecoil(partial);
        in.lookYaw = e.getLookYaw(partial) * Mth.f_14135_;
        in.lookPitch = e.getLookPitch(partial) * Mth.f_14135_;
        in.reloading = e.isReloading();
        in.reloadProgress = e.getReloadProgress(partial);
        // Melee progress runs 0..1 over nine ticks of the action, for example 4 action ticks at
        // partial 0.5 gives 0.5; -1 marks no melee.
        in.melee = e.getAction() == BiobotEntity.Action.MELEE
                ? Mth.m_14036_((e.getActionTicks() + partial) / 9f, 0f, 1f) : -1f;
        // Hurt strength counts down with the timer, for example a timer of 5 at partial 0.5 gives
        // 0.45.
        in.hurt = e.f_20916_ > 0 ? (e.f_20916_ - partial) / 10f : 0f;
        in.onGround = e.m_20096_();
        in.frozen = e.f_20919_ > 0;

        // Reprogramming overrides the routine the rest of the rig shows.
        float rp = e.getReprogramProgress(partial);
        // A value of 0 or above means the routine is running and negative means off; pose then
        // overrides aim, combat and look, and fill stops before the target IK.
        if (rp >= 0f) {
            BiobotReprogram.pose(in, rp, in.time, in.seed);
            return;
        }
        // Standing by: shown with the same slumped pose as reprogramming.
        float sp = e.getStandbyPose(partial);
        if (sp >= 0f) {
            BiobotReprogram.pose(in, sp, in.time, in.seed);
            in.hurt = 0f; // no flinching while standing by
            return;
        }
        // Aim/look IK is only computed here (it needs the world-space target).
        Entity target = e.getAimTarget();
        in.hasTarget = target != null;
        if (target != null) {
            in.tx = Mth.m_14139_(partial, target.f_19854_, target.m_20185_());
            // The aim point sits at 0.62 of the target's height above its interpolated base.
            in.ty = Mth.m_14139_(partial, target.f_19855_, target.m_20186_()) + target.m_20206_() * 0.62;
            in.tz = Mth.m_14139_(partial, target.f_19856_, target.m_20189_());
            double dx = in.tx - in.x;
            double dz = in.tz - in.z;
            // Height is measured from an eye point 1.16 above the feet, which drops by up to 0.165
            // at full crouch.
            double dy = in.ty - (in.y + 1.16 - in.crouch * 0.165);
            // Yaw toward the target: a target straight along +z gives 0, and one along +x gives
            // -pi/2.
            float desiredYaw = (float) Math.atan2(-dx, dz);
            // Relative yaw is clamped to ±1.30 rad and pitch to ±0.90 rad, then blended in by the
            // smoothed aim progress, so at aim 0 the entity's own look angles stay.
            float relative = AnimationMath.wrap(desiredYaw - in.bodyYaw);
            float blend = AnimationMath.smooth(in.aim);
            in.lookYaw = AnimationMath.lerpAngle(in.lookYaw, AnimationMath.clamp(relative, -1.30f, 1.30f), blend);
            // A target above the eye gives a positive dy and so a negative pitch.
            float pitch = (float) -Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));
            in.lookPitch = AnimationMath.lerp(in.lookPitch, AnimationMath.clamp(pitch, -0.90f, 0.90f), blend);
        }
    }

    @Override
    public void m_7392_(BiobotEntity entity, float entityYaw, float partial, PoseStack stack,
                        MultiBufferSource buffers, int light) {
        // When m_20145_ is true the body is skipped, but the super call below still runs.
        if (!entity.m_20145_()) {
            ModelAsset model = ModelAsset.get();
            Skeleton.Pose pose = model.newPose();
            // Must run before animate, since the shared input still holds the previous entity's
            // values until then.
            fill(input, entity, partial);

            // World yaw (radians, -bodyYaw) for foot IK and the body rotation.
            float actorYaw = -input.bodyYaw;
            BiobotAnimator.State state = this.states.computeIfAbsent(entity, e -> new BiobotAnimator.State());
            // Floor probe for foot IK: a block ray from 0.7 above to 1.1 below the queried point
            // returns the hit height, or the queried y when it misses.
            BiobotAnimator.animate(pose, input, state, actorYaw, (x, y, z) -> {
                BlockHitResult hit = entity.m_9236_().m_45547_(new ClipContext(new Vec3(x, y + 0.7, z),
                        new Vec3(x, y - 1.1, z), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                return hit.m_6662_() == HitResult.Type.MISS ? y : hit.m_82450_().f_82480_;
            });

            // This push pairs with the pop at the end of the branch, so the yaw, roll and scale
            // never reach the super call.
            stack.m_85836_();
            stack.m_252781_(Axis.f_252436_.m_252961_(actorYaw));
            if (entity.f_20919_ > 0) {
                // The death roll ramps to 86 degrees over 16 ticks once the timer passes 1, for
                // example timer 9 at partial 0 gives 0.5 before smoothing.
                float death = Mth.m_14036_((entity.f_20919_ + partial - 1f) / 16f, 0f, 1f);
                stack.m_252781_(Axis.f_252403_.m_252977_(AnimationMath.smooth(death) * 86f));
            }
            stack.m_85841_(model.unitScale, model.unitScale, model.unitScale);
            stack.m_85837_(0, -0.025, 0);

            // Glow starts at 0.68, gains up to 0.27 at full combat, and adds a slow ±0.035
            // shimmer.
            float glow = 0.68f + input.combat * 0.27f + (float) Math.sin((entity.f_19797_ + partial) * 0.055) * 0.035f;
            float rp = entity.getReprogramProgress(partial);
            float[] tint = entity.isBound() ? BiobotReprogram.GREEN : null;
            float[] glowTint = null;
            boolean green = entity.isBound();
            float sp = entity.getStandbyPose(partial);
            // Standby colouring applies only when no reprogram is running; the rp block below
            // replaces glow, tint and livery whenever rp is 0 or above.
            if (rp < 0f && sp >= 0f) {
                if (entity.isInStandby()) {
                    // In standby: a brief flicker every 40 ticks, otherwise nearly dark.
                    glow = ((entity.f_19797_ + entity.m_19879_()) % 40) < 3 ? 0.55f : 0.04f;
                } else if (sp < 0.93f) {
                    // Before the final phase: a hard on/off flicker.
                    glow = Math.sin(input.time * 60f) > 0.2 ? 0.50f : 0.05f;
                } else {
                    glow = BiobotReprogram.glow(sp, input.time, input.seed);
                }
                glowTint = new float[]{1f, 1f, 1f};
            }
            if (rp >= 0f) {
                glow = BiobotReprogram.glow(rp, input.time, input.seed);
                // The hull tint moves from white toward GREEN as BiobotReprogram.green rises with
                // progress.
                tint = BiobotReprogram.mix(new float[]{1f, 1f, 1f}, BiobotReprogram.GREEN,
                        BiobotReprogram.green(rp));
                glowTint = new float[]{1f, 1f, 1f};
                green = BiobotReprogram.greenLivery(rp, input.time);
            }
            model.render(pose, stack, buffers, light, LivingEntityRenderer.m_115338_(entity, 0f), glow, -1,
                    Set.of(), tint, glowTint, green);

            // The flash shows only above recoil 0.55, with its strength rescaled to 0..1, for
            // example recoil 0.775 gives 0.5.
            if (input.recoil > 0.55f) { // muzzle flash in the weapon bone's frame
                stack.m_85836_();
                // Multiplies in the weapon bone's matrix from the solved pose, so the flash
                // follows the gun.
                stack.m_252931_(pose.matrix[model.index("weapon")]);
                RenderEffects.muzzle(stack, buffers, (input.recoil - 0.55f) / 0.45f);
                stack.m_85849_();
            }
            stack.m_85849_();
        }
        // Runs for every entity, after the stack has been restored.
        super.m_7392_(entity, entityYaw, partial, stack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(BiobotEntity entity) {
        return new ResourceLocation("peldadex", "textures/entity/biobot/armor.png");
    }
}
