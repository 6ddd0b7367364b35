/*
 * Computes procedural foot placement for a two-legged actor from its position and yaw history.
 * Each update call measures the motion since the last call and turns it into filtered actor-frame
 * velocity, walk weight and a shared gait phase. Each foot then gets a position, yaw and pitch, or
 * a fixed tucked pose in the air. Results are left in the public fields for the caller to read.
 * All state carries between calls, and a repeated timestamp makes the call do nothing.
 */
package dev.peldadex.client;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Procedural biped foot placement. */
public final class FootPlants {

    /** Resting lateral and forward offset of each foot. */
    public static final float STANCE_X = 0.30f;
    public static final float STANCE_Z = 0.10f;

    /** Yaw applied to each foot, outward per side. */
    public static final float TOE_OUT = 0.06f;

    /**
     * Fraction of the gait cycle each foot stays planted; the remaining 0.4 is its swing.
     */
    private static final float STANCE = 0.60f;

    /**
     * Index 0 is the left foot (side -1), index 1 the right.
     */
    public final Vector3f[] local = {new Vector3f(-STANCE_X, 0.18f, STANCE_Z), new Vector3f(STANCE_X, 0.18f, STANCE_Z)};
    public final float[] localYaw = {-TOE_OUT, TOE_OUT};
    public final float[] pitch = {0.0f, 0.0f};
    public float walkAmount;
    /** 0..1 progress of the swinging foot through its air phase. */
    public float swingProgress;
    public float speed;
    /** Filtered horizontal velocity in the actor's yaw frame. */
    public float localVelX;
    public float localVelZ;
    public int swingFoot = -1;

    /**
     * Starting below zero forces the first update to take the reset path.
     */
    private double lastTime = -100.0;
    private Vec3 previousOrigin;
    private float previousYaw;
    private float phase;
    private float cycle = 1.0f;
    private float dirX;
    private float dirZ = 1.0f;
    private float filteredX;
    private float filteredZ;
    private final float[] lift = {0.0f, 0.0f};

    public void update(BiobotPoseInput in, float actorYaw, Ground ground) {
        if (in.time == lastTime) return;
        // dt is clamped to 0..0.1, so a long frame gap cannot blow up damping or velocity.
        float dt = (float) Mth.m_14008_(in.time - lastTime, 0.0, 0.1);
        Vec3 origin = new Vec3(in.x, in.y, in.z);
        // A reset happens on the first call, after more than one time unit without updates, or
        // when the actor jumps more than 3 units (squared distance above 9).
        boolean reset = lastTime < 0.0 || in.time - lastTime > 1.0
                || previousOrigin == null || previousOrigin.m_82557_(origin) > 3.0 * 3.0;
        lastTime = in.time;

        float cos = (float) Math.cos(actorYaw);
        float sin = (float) Math.sin(actorYaw);
        float movedX = 0.0f, movedZ = 0.0f, yawDelta = 0.0f;
        if (!reset && dt > 0.0f) {
            Vec3 moved = origin.m_82546_(previousOrigin);
            // Rotates the displacement by actorYaw into the actor frame.
            movedX = (float) (moved.f_82479_ * cos - moved.f_82481_ * sin);
            movedZ = (float) (moved.f_82479_ * sin + moved.f_82481_ * cos);
            yawDelta = Math.abs(AnimationMath.wrap(actorYaw - previousYaw));
        }
        previousOrigin = origin;
        previousYaw = actorYaw;

        // Velocity is actor-frame displacement over dt; on reset it replaces the filter value
        // instead of being damped in.
        float rawX = dt > 0.0f ? movedX / dt : 0.0f;
        float rawZ = dt > 0.0f ? movedZ / dt : 0.0f;
        filteredX = reset ? rawX : AnimationMath.damp(filteredX, rawX, 10.0f, dt);
        filteredZ = reset ? rawZ : AnimationMath.damp(filteredZ, rawZ, 10.0f, dt);
        localVelX = filteredX;
        localVelZ = filteredZ;
        speed = (float) Math.sqrt(filteredX * filteredX + filteredZ * filteredZ);
        // Translation carries the legs; a small equivalent yaw term allows stationary pivots to step.
        float planar = (float) Math.sqrt(movedX * movedX + movedZ * movedZ) + yawDelta * 0.22f;
        // Below 0.05 speed the last heading is kept, so a stopping actor's feet do not snap to a
        // default direction.
        if (speed > 0.05f) {
            dirX = filteredX / speed;
            dirZ = filteredZ / speed;
        }

        // The yaw rate test lets an actor turning on the spot count as moving.
        boolean moving = speed > 0.08f || yawDelta / Math.max(dt, 1.0e-3f) > 0.6f;
        // Speed 1.1 targets 0.35 + 0.5 = 0.85; the weight rises at rate 9 and falls at rate 6.
        walkAmount = AnimationMath.damp(walkAmount,
                moving ? AnimationMath.clamp(0.35f + speed / 2.2f) : 0.0f, moving ? 9.0f : 6.0f, dt);
        // Speed 2 gives 1.22; a full cycle consumes that much planar travel.
        float wantedCycle = Mth.m_14036_(0.62f + 0.30f * speed, 0.62f, 1.35f);
        cycle = reset ? wantedCycle : AnimationMath.damp(cycle, wantedCycle, 3.0f, dt);

        if (moving) {
            phase = (phase + planar / cycle) % 1.0f;
        } else {
            // When still, the phase moves toward 0.30 by the shortest wrapped path, closing dt * 4
            // of the gap per call. This leaves the left foot at mid-stance, where along is 0.
            float offset = AnimationMath.wrap((0.30f - phase) * 2.0f * AnimationMath.PI) / (2.0f * AnimationMath.PI);
            phase = (phase + offset * Math.min(1.0f, dt * 4.0f) + 1.0f) % 1.0f;
        }

        if (!in.onGround) {
            for (int i = 0; i < 2; i++) {
                float side = i == 0 ? -1.0f : 1.0f;
                local[i].set(side * STANCE_X, 0.34f, STANCE_Z + (i == 0 ? 0.10f : -0.10f));
                localYaw[i] = side * TOE_OUT;
                pitch[i] = -0.15f;
            }
            swingFoot = -1;
            swingProgress = 0.0f;
            return;
        }

        swingFoot = -1;
        swingProgress = 0.0f;
        // At cycle 1 the stride is 1.2, so a planted foot slides from +0.6 to -0.6 across its 0.6
        // stance share.
        float stride = STANCE * cycle * 2.0f;
        for (int i = 0; i < 2; i++) {
            float side = i == 0 ? -1.0f : 1.0f;
            // The feet run half a cycle apart, and each swing lasts 0.4, so at most one foot is
            // ever airborne.
            float footPhase = (phase + i * 0.5f) % 1.0f;
            float along, height = 0.0f, tilt = 0.0f;
            if (footPhase < STANCE) {
                along = stride * (0.5f - footPhase / STANCE);
                tilt = 0.10f * (footPhase / STANCE - 0.5f);
            } else {
                float airbornePhase = (footPhase - STANCE) / (1.0f - STANCE);
                along = stride * (-0.5f + AnimationMath.smooth(airbornePhase));
                // Peak lift is 0.13 when still and 0.18 at speed 2.5 or above, then scaled by
                // walkAmount.
                height = (float) Math.sin(airbornePhase * Math.PI) * (0.13f + 0.05f * Math.min(1.0f, speed / 2.5f));
                // Ankle roll while the foot swings.
                tilt = (float) Math.sin(airbornePhase * Math.PI * 2.0) * 0.32f;
                swingFoot = i;
                swingProgress = airbornePhase;
            }
            height *= walkAmount;
            tilt *= walkAmount;
            // Offset the resting stance along the movement direction.
            float localX = side * STANCE_X + dirX * along;
            float localZ = STANCE_Z + dirZ * along;
            // Local offsets are rotated back to world axes and halved, and the ground difference
            // is doubled when lifted back into local units.
            double worldFootX = in.x + (cos * localX + sin * localZ) / 2.0f;
            double worldFootZ = in.z + (-sin * localX + cos * localZ) / 2.0f;
            double desiredY = ground.floor(worldFootX, in.y, worldFootZ);
            // The sampled floor is limited to 0.18 below and 0.5 above the actor.
            desiredY = Mth.m_14008_(desiredY, in.y - 0.18, in.y + 0.5);
            lift[i] = AnimationMath.damp(lift[i], (float) (desiredY - in.y) * 2.0f, 18.0f, dt);
            local[i].set(localX, 0.18f + lift[i] + height, localZ);
            localYaw[i] = side * TOE_OUT;
            // Adding 0.001 keeps the sign at +1 when dirZ is exactly 0.
            pitch[i] = tilt * Math.signum(dirZ + 0.001f);
        }
    }

    @FunctionalInterface
    public interface Ground {
        double floor(double x, double y, double z);
    }
}
