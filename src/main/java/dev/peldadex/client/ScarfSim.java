package dev.peldadex.client;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Cloth simulation for a long scarf of seven links: movement inertia, turn swing, and a
 * coherent time-based wind field. Links hang along `-Y` at rest; segment `i` pitches
 * backward about `X` and rolls sideways about `Z`.
 * <p>
 * This class owns solver state and applies its current link rotations to a
 * {@link Skeleton.Pose}. Callers may read the resulting world-space link endpoints through
 * {@link #point(int)}. This is not collision or gameplay geometry; the links are only kept
 * behind the body and above a fixed lower limit.
 */
public final class ScarfSim {
    public static final int LINKS = 7;
    public static final float LINK = 0.18F;
    /**
     * This is a fixed 120 Hz substep. With dt capped at 0.1 s, one call runs at most 12 substeps.
     */
    private static final float STEP = 1f / 120f;
    /** Hang angle from -Y per link: steeper near the knot, straight drape below. */
    private static final float[] REST_PITCH = {1.05F, 0.55F, 0.25F, 0.12F, 0.06F, 0.03F, 0.0F};

    private final float[] pitch = new float[LINKS];
    private final float[] pitchVel = new float[LINKS];
    private final float[] roll = new float[LINKS];
    private final float[] rollVel = new float[LINKS];
    private final Vector3f[] world = new Vector3f[LINKS + 1];
    private final Vector3f[] torsoSpace = new Vector3f[LINKS + 1];
    private float lastTime = -1F;
    private float accumulator;
    private float lastYaw;
    private final Vector3f lastVelocity = new Vector3f();
    private final Vector3f lastOrigin = new Vector3f();
    private boolean ready;

    public ScarfSim() {
        for (int i = 0; i <= LINKS; i++) {
            world[i] = new Vector3f();
            torsoSpace[i] = new Vector3f();
        }
    }

    /**
     * Steps the damped solver with the actor's movement, turning and wind in fixed substeps,
     * then rebuilds the chain of link points.
     * <p>
     * The first call, large time gaps and large jumps of the origin reset to the rest pose
     * rather than trying to reconstruct unknowable motion between calls.
     */
    public void step(Skeleton.Pose pose, Vector3f origin, float actorYaw, float time, float windSeed, boolean frozen) {
        // Negative frame gaps become 0, and gaps over 0.1 s are cut to 0.1 s.
        float dt = lastTime < 0 ? 0 : Math.max(0, Math.min(0.1F, time - lastTime));
        // Resets when the sim has never stepped, after more than 1 s between calls, or when the
        // origin moved more than 6 blocks.
        if (!ready || time - lastTime > 1F || origin.distance(lastOrigin) > 6F) {
            // New simulation (entity load/chunk rejoin/large stall): start from the
            // rest hang and do not invent a huge catch-up acceleration.
            for (int i = 0; i < LINKS; i++) {
                pitch[i] = REST_PITCH[i];
                roll[i] = 0;
                pitchVel[i] = rollVel[i] = 0;
            }
            lastVelocity.zero();
            lastOrigin.set(origin);
            lastYaw = actorYaw;
            dt = 0;
            ready = true;
        }
        lastTime = time;
        // Time and origin are still recorded while frozen, so movement made during a freeze is not
        // read as velocity afterwards.
        if (frozen) dt = 0;

        // Velocity and acceleration are taken in the actor's yaw frame, so the drive terms below
        // use yaw-relative x and z.
        Quaternionf intoLocal = new Quaternionf().rotationY(actorYaw).conjugate();
        Vector3f vel = dt > 0 ? intoLocal.transform(new Vector3f(origin).sub(lastOrigin).div(dt)) : new Vector3f(lastVelocity);
        Vector3f acc = dt > 0 ? new Vector3f(vel).sub(lastVelocity).div(dt) : new Vector3f();
        acc.x = AnimationMath.clamp(acc.x, -30F, 30F);
        acc.z = AnimationMath.clamp(acc.z, -30F, 30F);
        float turnRate = dt > 0 ? AnimationMath.wrap(actorYaw - lastYaw) / dt : 0;
        lastVelocity.set(vel);
        lastOrigin.set(origin);
        lastYaw = actorYaw;

        accumulator += dt;
        while (accumulator >= STEP) {
            accumulator -= STEP;
            // A single time-derived wind field keeps the cloth coherent (no per-link noise)
            // and keeps the fixed substeps deterministic across differing renderer frame rates.
            float w = time - accumulator;
            float gust = (float) (Math.sin(w * 0.9F + windSeed) * 0.6 + Math.sin(w * 2.3F + windSeed * 3) * 0.25);
            for (int i = 0; i < LINKS; i++) {
                // Drive grows down the chain: link 0 gets 1/7 of it and the hem link gets all of
                // it.
                float k = (i + 1F) / LINKS;
                float backPitch = REST_PITCH[i] + k * (AnimationMath.clamp(vel.z * 0.1F, -0.15F, 0.55F) - acc.z * 0.012F + gust * 0.05F);
                float sideRoll = k * (-vel.x * 0.1F + acc.x * 0.01F + turnRate * 0.1F + gust * 0.08F);
                sideRoll = AnimationMath.clamp(sideRoll, -0.7F, 0.7F);
                // Stiffness runs from 55 at the knot to 31 at the hem. Damping is 0.85 of critical
                // (2·sqrt(stiff)), e.g. 12.6 for link 0, so the links overshoot slightly.
                float stiff = 55F - i * 4F;
                float damp = 2F * (float) Math.sqrt(stiff) * 0.85F;
                // Two independent damped rotations per link.
                pitchVel[i] += (-(pitch[i] - backPitch) * stiff - pitchVel[i] * damp) * STEP;
                rollVel[i] += (-(roll[i] - sideRoll) * stiff - rollVel[i] * damp) * STEP;
                pitch[i] += pitchVel[i] * STEP;
                roll[i] += rollVel[i] * STEP;
                pitch[i] = AnimationMath.clamp(pitch[i], -0.25F, 1.45F);
                roll[i] = AnimationMath.clamp(roll[i], -0.8F, 0.8F);
            }
        }

        // Chain the links from the knot in torso-local space, then store world points.
        Matrix4f torso = pose.matrix[pose.index("torso")];
        Matrix4f torsoInv = new Matrix4f(torso).invert();
        Vector3f knot = torsoInv.transformPosition(pose.matrix[pose.index("scarfBase")].transformPosition(new Vector3f()));
        torsoSpace[0].set(knot);
        for (int i = 0; i < LINKS; i++) {
            Vector3f tip = new Vector3f(0, -1, 0).rotateX(pitch[i]).rotateZ(roll[i]);
            tip.mul(LINK).add(torsoSpace[i]);
            // Keep the tip behind the body below the chest and above the lower limit, then
            // advance one link length toward it so the links never compress.
            if (tip.y < 0.55F && tip.z > -0.8F) tip.z = -0.8F;
            if (tip.y < -1.05F) tip.y = -1.05F;
            Vector3f towardTip = new Vector3f(tip).sub(torsoSpace[i]);
            // Each link ends 0.18 from its start, giving a chain 1.26 long from the knot.
            torsoSpace[i + 1].set(torsoSpace[i]).add(towardTip.normalize(LINK));
        }
        // Rotate by the actor yaw and offset by the origin to get world points.
        Quaternionf fromTorso = new Quaternionf().rotationY(actorYaw);
        for (int i = 0; i <= LINKS; i++)
            world[i].set(fromTorso.transform(torso.transformPosition(new Vector3f(torsoSpace[i]))).add(origin));
    }

    /**
     * Maps the current 3D solution back into hierarchical bone rotations.
     * <p>
     * Each parent is updated before its child so the solved chain remains consistent.
     */
    public void apply(Skeleton.Pose pose, Vector3f origin, float actorYaw) {
        // Before the first step there is no solved chain, so the bone rotations are left
        // untouched.
        if (!ready) return;
        Matrix4f torso = pose.matrix[pose.index("torso")];
        Quaternionf torsoRot = pose.worldRotation(pose.index("torso"), new Quaternionf());
        // Rotation of the chain's parent bone; each link becomes the parent of the next.
        Quaternionf parent = pose.worldRotation(pose.index("scarfBase"), new Quaternionf());
        Vector3f back = torsoRot.transform(new Vector3f(0, 0, -1));
        for (int i = 0; i < LINKS; i++) {
            Vector3f start = torso.transformPosition(new Vector3f(torsoSpace[i]));
            Vector3f end = torso.transformPosition(new Vector3f(torsoSpace[i + 1]));
            Vector3f tangent = new Vector3f(start).sub(end);
            // A zero-length link keeps its bone's previous rotation, and the next link stays
            // relative to the last parent that was set.
            if (tangent.lengthSquared() < 1.0e-8F) continue;
            tangent.normalize();
            // This is the back direction with its tangent component removed. When it is nearly
            // parallel to the link (squared length under 1e-4), torso up is used instead.
            Vector3f lateral = new Vector3f(back).sub(new Vector3f(tangent).mul(back.dot(tangent)));
            if (lateral.lengthSquared() < 1.0e-4F) lateral.set(torsoRot.transform(new Vector3f(0, 1, 0)));
            lateral.normalize();
            Vector3f vertical = new Vector3f(lateral).cross(tangent).normalize();
            lateral.set(tangent).cross(vertical).normalize();
            Quaternionf linkRotation = AnimationMath.basis(tangent, vertical, lateral);
            int bone = pose.index("scarf_" + i);
            // Each rotation is stored relative to the parent's world rotation, which is why the
            // links must go from knot to hem.
            pose.rotation[bone].set(new Quaternionf(parent).conjugate().mul(linkRotation));
            parent = linkRotation;
        }
    }

    /** The solved chain in world space; 0 is attached at the knot, 7 is the hem. */
    public Vector3f point(int index) {
        // Valid for 0 to 7. The returned vector is the internal one and is overwritten by the next
        // step, so copy it to keep it.
        return world[index];
    }
}
