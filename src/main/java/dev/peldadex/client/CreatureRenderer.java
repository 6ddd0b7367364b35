package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.PeldadexCreature;
import dev.peldadex.registry.ModBlocks;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders a PeldadexCreature with its exported model. The entity names a clip
 * and speed; this samples the authored frames, crossfades between clips and
 * scales the walk cycle by ground speed.
 */
public class CreatureRenderer<T extends Mob & PeldadexCreature> extends EntityRenderer<T> {

    private final String modelName;
    private final float renderScale;

    /** Per-entity animation state, updated while rendering. */
    static final class Track {
        String clip = "idle";
        String previous = "idle";
        float clipTime;
        float previousTime;
        float fade = 1.0f;       // 1 = fully on the current clip
        float walkPhase;         // progress accumulated from locomotion distance
        float lastAge;           // tick timestamp, for dt between renders
        float lean;               // damped body lean from walk speed (degrees)
        float roll;              // damped banking from turn rate (degrees)
        float lastYaw = Float.NaN;
        // Hit flinch: a damped spring on pitch and roll, kicked by the hurt direction and
        // substepped at 100 Hz.
        float flinchP;
        float flinchR;
        float flinchPV;
        float flinchRV;
        // Squash and stretch: a vertical spring kicked by landing impact.
        float squash;
        float squashV;
        float lastSpeed;
        float accelLean;
        // Topple direction latch: one side per death, never re-rolled mid-fall.
        float deathSide = 1f;
        float fallPeak;
        int lastHurt;
        boolean wasAirborne;
        boolean deathSideSet;
        int lastAction = Integer.MIN_VALUE;
        double lastX;
        double lastZ;
        boolean init;
    }

    /**
     * One Track per entity for this renderer. An entry drops once the entity is no longer strongly
     * referenced.
     */
    private final Map<T, Track> tracks = new WeakHashMap<>();

    public CreatureRenderer(EntityRendererProvider.Context context, String modelName,
            float shadow, float renderScale) {
        super(context);
        this.modelName = modelName;
        this.f_114477_ = shadow;
        this.renderScale = renderScale;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partial, PoseStack pose,
            MultiBufferSource buffers, int light) {
        // When m_20145_() is true only the base call runs; the next visible frame sees a dt capped
        // at 0.25 s.
        if (!entity.m_20145_()) {
            CreatureModel model = CreatureModel.get(modelName);
            Track track = tracks.computeIfAbsent(entity, e -> new Track());
            float age = entity.f_19797_ + partial;
            // Ticks to seconds: renders 2 ticks apart give 0.1. The first render gives 0, and the
            // 0.25 s cap keeps long gaps from flinging the springs.
            float dt = track.init ? Mth.m_14036_((age - track.lastAge) / 20f, 0f, 0.25f) : 0f;
            track.lastAge = age;
            // Horizontal distance moved since the last render; drives the walk cycle.
            double x = Mth.m_14139_(partial, entity.f_19854_, entity.m_20185_());
            double z = Mth.m_14139_(partial, entity.f_19856_, entity.m_20189_());
            float moved = track.init ? (float) Math.sqrt(
                    (x - track.lastX) * (x - track.lastX) + (z - track.lastZ) * (z - track.lastZ)) : 0f;
            track.lastX = x;
            track.lastZ = z;
            // More than 1.5 blocks between renders is treated as a teleport, not a stride.
            if (moved > 1.5f) {
                moved = 0f;  // treated as a teleport, not a stride
            }

            String want = entity.animationClip();
            int action = entity.getActionCounter();
            // A changed action counter restarts a one-shot clip even under the same name. It is
            // checked before init is set, so the first render never retriggers.
            boolean retrigger = track.init && action != track.lastAction
                    && entity.isOneShot(want);
            track.lastAction = action;
            track.init = true;
            if (model.clip(want) == null) {
                want = "idle";
            }
            if (!want.equals(track.clip) || retrigger) {
                track.previous = track.clip;
                track.previousTime = track.clipTime;
                track.clip = want;
                track.clipTime = 0f;
                // previous equals want only when the same clip retriggers. Starting at 0.55
                // shortens the crossfade from 0.25 s to about 0.11 s.
                boolean sameClip = track.previous.equals(want);
                track.fade = sameClip ? 0.55f : 0f;
            }

            CreatureModel.Clip clip = model.clip(track.clip);
            float scale = renderScale * entity.m_6134_();
            if (entity.isLocomotion(track.clip) && clip != null) {
                // Advance the walk cycle by ground speed, clamped near the clip's natural rate.
                float advance = moved / (model.stride * scale);
                float natural = dt / clip.duration();
                if (moved > 1e-4f) {
                    advance = Mth.m_14036_(advance, natural * 0.6f, natural * 1.9f);
                }
                track.walkPhase += advance;
                // walkPhase grows without bound; sample() wraps looping clips and clamps the rest.
                track.clipTime = track.walkPhase * clip.duration();
            } else {
                track.clipTime += dt * entity.animationSpeed(track.clip);
            }
            // The outgoing clip keeps running in real time while it fades out.
            track.previousTime += dt;
            // Fade goes from 0 to 1 over 0.25 s.
            track.fade = Math.min(1f, track.fade + dt / 0.25f);

            float[][] bonePose = model.newPose();
            model.sample(track.clip, track.clipTime, bonePose);
            if (track.fade < 1.0f) {
                float[][] prev = model.newPose();
                model.sample(track.previous, track.previousTime, prev);
                // The blend result lands in prev, which then becomes the pose.
                CreatureModel.blend(prev, bonePose, AnimationMath.smooth(track.fade));
                bonePose = prev;
            }

            pose.m_85836_();
            // Arrival offset supplied by the entity.
            float[] off = entity.arrivalOffset(partial);
            if (off != null) {
                pose.m_252880_(off[0], off[1], off[2]);
            }
            // Above 0 the cocoon is drawn. The creature itself is drawn only at shell 0 or below,
            // or at 2 and above.
            float shell = entity.cocoon(partial);
            if (shell > 0f) {
                renderCocoon(entity, shell, partial, pose, buffers, light);
            }
            float bodyYaw = Mth.m_14189_(partial, entity.f_20884_, entity.f_20883_);
            // Bank into turns and lean with speed and acceleration, layered over the
            // authored clips.
            float yawRate = (Float.isNaN(track.lastYaw) || dt <= 0f) ? 0f
                    : Mth.m_14177_(bodyYaw - track.lastYaw) / Math.max(dt, 1e-3f);
            track.lastYaw = bodyYaw;
            // Horizontal ground speed in blocks per second.
            float speed = dt > 0f ? moved / dt : 0f;
            // Damped toward targets so the lean eases in and out.
            track.roll = AnimationMath.damp(track.roll,
                    Mth.m_14036_(-yawRate * 0.045f, -9f, 9f), 6f, dt);
            track.lean = AnimationMath.damp(track.lean,
                    Mth.m_14036_(speed * 1.2f, 0f, 5f), 5f, dt);
            float accel = dt > 0f ? (speed - track.lastSpeed) / dt : 0f;
            track.lastSpeed = speed;
            track.accelLean = AnimationMath.damp(track.accelLean,
                    Mth.m_14036_(accel * 0.55f, -6f, 6f), 7f, dt);

            // On a fresh hit, kick the flinch spring from the hurt direction and pick the
            // topple side.
            if (entity.f_20916_ > 0 && entity.f_20916_ != track.lastHurt
                    && entity.f_20916_ == entity.f_20917_) {
                // Degrees to radians after a 90° offset.
                float rel = (entity.m_264297_() - 90f) * Mth.f_14135_;
                // Biospiders recoil less than other creatures.
                float k = entity instanceof BiospiderEntity ? 8f : 29f;
                track.flinchPV += -Mth.m_14089_(rel) * k * 9f;   // pitch
                track.flinchRV += -Mth.m_14031_(rel) * k * 9f;   // roll
                // Once the death branch below has run, the topple side is latched and later hits
                // cannot flip it.
                if (!track.deathSideSet) {
                    track.deathSide = Mth.m_14031_(rel) <= 0f ? 1f : -1f; // topple side
                }
            }
            track.lastHurt = entity.f_20916_;
            // Fixed 0.01 s substeps: dt 0.05 gives 5 steps and dt 0 gives none. Velocity updates
            // before position, which keeps the stiff spring stable. Stiffness 140 and damping 11
            // give about 11.8 rad/s at a damping ratio near 0.46, so the flinch overshoots.
            int steps = (int) Math.ceil(dt / 0.01f);
            float h = steps > 0 ? dt / steps : 0f;
            for (int i = 0; i < steps; i++) {
                track.flinchPV += (-track.flinchP * 140f - track.flinchPV * 11f) * h;
                track.flinchRV += (-track.flinchR * 140f - track.flinchRV * 11f) * h;
                track.flinchP += track.flinchPV * h;
                track.flinchR += track.flinchRV * h;
            }

            // Landing after a fall of 1.5 blocks or more kicks the squash spring, which
            // springs back with overshoot.
            boolean airborne = !entity.m_20096_();
            if (airborne) {
                track.fallPeak = Math.max(track.fallPeak, entity.f_19789_);
            }
            // A 3-block fall kicks by 1.95; the 3.2 cap is reached from about 4.9 blocks.
            if (track.wasAirborne && !airborne && track.fallPeak >= 1.5f) {
                track.squashV -= Math.min(3.2f, track.fallPeak * 0.65f);
            }
            if (!airborne) {
                track.fallPeak = 0f;
            }
            track.wasAirborne = airborne;
            for (int i = 0; i < steps; i++) {
                track.squashV += (-track.squash * 200f - track.squashV * 13f) * h;
                track.squash += track.squashV * h;
            }
            // Limits squash to 22% and stretch to 12%. At -0.2, height scales 0.8 and width 1.1.
            track.squash = Mth.m_14036_(track.squash, -0.22f, 0.12f);

            // Body yaw, then lean, banking and squash. Skipped while dying, where the
            // death fall below owns the orientation.
            pose.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw));
            if (entity.f_20919_ <= 0) {
                pose.m_252781_(Axis.f_252403_.m_252977_(track.roll + track.flinchR));      // bank + side flinch
                pose.m_252781_(Axis.f_252529_.m_252977_(
                        track.lean + track.accelLean + track.flinchP)); // lean + surge + forward flinch
                // Idle breathing: a slight squash and stretch while nearly still.
                float breath = speed < 0.05f
                        ? Mth.m_14031_(age * 0.09f + (entity.m_19879_() % 17) * 0.7f) * 0.012f : 0f;
                float sy = 1f + track.squash + breath;
                float sxz = 1f - track.squash * 0.5f - breath * 0.4f;
                pose.m_85841_(sxz, sy, sxz);
                // Hit squash-stretch punch (follows the hurt timer).
                if (entity.f_20916_ > 0) {
                    // The max() guards a zero divisor. The punch peaks mid-timer at 0.93 height
                    // and 1.042 width.
                    float hh = (entity.f_20916_ - partial) / Math.max(1f, entity.f_20917_);
                    float sq = (float) Math.sin(hh * Math.PI) * 0.07f;
                    pose.m_85841_(1f + sq * 0.6f, 1f - sq, 1f + sq * 0.6f);
                }
            }
            // Death fall: topple onto one side over 14 ticks, then sink slightly.
            if (entity.f_20919_ > 0) {
                track.deathSideSet = true;
                // 0 to 1 over 14 ticks. The bounce adds at most about 0.034 to the tilt fraction
                // and is back to 0 at the end.
                float death = Mth.m_14036_((entity.f_20919_ + partial - 1f) / 14f, 0f, 1f);
                float fall = AnimationMath.smooth(death);
                float bounce = (float) Math.sin(death * Math.PI)
                        * 0.06f * death * (1f - (death >= 1f ? 1f : 0f));
                pose.m_252781_(Axis.f_252403_.m_252977_(
                        (fall + bounce) * entity.deathTilt() * track.deathSide));
                // Sinks from tick 14 to tick 20, by 0.08 blocks in total; it is applied before
                // scaling.
                float sink = Mth.m_14036_((entity.f_20919_ + partial - 14f) / 6f, 0f, 1f);
                pose.m_252880_(0f, -sink * 0.08f, 0f);
            }
            // Scaled last, so the offsets and tilts above are in unscaled blocks.
            pose.m_85841_(scale, scale, scale);
            entity.preRender(pose, partial);
            if (shell <= 0f || shell >= 2f) {
                model.render(bonePose, pose, buffers, light,
                        LivingEntityRenderer.m_115338_(entity,
                                entity.whiteFlash(partial)),
                        entity.glowLevel(partial));
            }
            pose.m_85849_();
        }
        // The base renderer runs even when the creature body is skipped.
        super.m_7392_(entity, entityYaw, partial, pose, buffers, light);
    }

    /** Shell 1..2: pulsing pod of stacked blocks. Shell 2..3: strands spreading outward. */
    private void renderCocoon(T entity, float shell, float partial, PoseStack pose,
            MultiBufferSource buffers, int light) {
        BlockState state = ModBlocks.HIVE_BIOMASS.get().m_49966_();
        BlockRenderDispatcher blocks = Minecraft.m_91087_().m_91289_();
        float t = entity.f_19797_ + partial;
        float h = entity.m_20206_() * 1.04f;
        float w = entity.m_20205_() * 1.55f;
        if (shell < 2f) {
            // Pod with a heartbeat pulse, three stacked tiers.
            float beat = (float) Math.pow(Math.max(0, Math.sin(t * 0.2f)), 6) * 0.05f;
            float swell = shell - 1f;
            // Each tier is {base height fraction, height fraction, width fraction}. The middle
            // tier swells the most.
            float[][] tiers = { {0f, 0.42f, 1.0f}, {0.36f, 0.40f, 0.86f}, {0.70f, 0.34f, 0.64f} };
            for (int i = 0; i < tiers.length; i++) {
                float ph = (i == 1 ? beat * 1.6f : beat) + swell * (i == 1 ? 1.1f : 0.7f);
                float pw = w * tiers[i][2] * (1f + ph);
                float py = h * tiers[i][0] * (1f + swell * 0.25f);
                float hh = h * tiers[i][1] * (1f + beat * 0.4f + swell * 0.3f);
                pose.m_85836_();
                // Per-entity yaw plus 27° per tier keeps the tiers out of line.
                pose.m_252781_(Axis.f_252436_.m_252977_((entity.m_19879_() * 37) % 90 + i * 27));
                pose.m_252781_(Axis.f_252403_.m_252977_((i - 1) * 3.5f));
                // Moving by -pw/2 before scaling centres the block on the entity's axis.
                pose.m_252880_(-pw / 2f, py, -pw / 2f);
                pose.m_85841_(pw, hh, pw);
                blocks.m_110912_(state, pose, buffers, light, OverlayTexture.f_118083_);
                pose.m_85849_();
            }
            return;
        }
        // Strands: eight thin panels moving outward and tipping over as k grows.
        float k = Mth.m_14036_(shell - 2f, 0f, 1f);
        for (int i = 0; i < 8; i++) {
            float a = i / 8f * 6.2831855f + entity.m_19879_() * 0.7f;
            pose.m_85836_();
            float r = w * 0.45f + k * 1.1f;
            pose.m_252880_(Mth.m_14089_(a) * r, h * (0.25f + 0.3f * (i % 2)) * (1f - k) - k * 0.2f,
                    Mth.m_14031_(a) * r);
            pose.m_252781_(Axis.f_252436_.m_252961_(-a));
            pose.m_252781_(Axis.f_252403_.m_252977_(-k * 95f));
            float fs = 1f - k * 0.6f;
            pose.m_85841_(w * 0.55f * fs, h * 0.45f * fs, 0.1f);
            // Moving after scaling centres each panel on its own x and z.
            pose.m_252880_(-0.5f, 0f, -0.5f);
            blocks.m_110912_(state, pose, buffers, light, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // Loads the model if it is not cached yet.
        return CreatureModel.get(modelName).texture;
    }
}
