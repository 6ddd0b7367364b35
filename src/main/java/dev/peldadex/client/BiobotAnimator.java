/*
 * Builds a procedural pose each frame for a biped carrying a weapon. animate first advances the
 * foot plants. It then derives bounce, sway, breathing and damped lean, and sets the pelvis,
 * torso, neck, head and weapon transforms. Reload and melee are layered on top, and the weapon is
 * pulled back within arm reach. Arms and legs are then solved with two-bone IK, and finally the
 * scarf simulation runs. pose.update is called between stages so that later stages read refreshed
 * matrices, and one State per animated body must persist across frames.
 */
package dev.peldadex.client;

import static dev.peldadex.client.AnimationMath.PI;
import static dev.peldadex.client.AnimationMath.basis;
import static dev.peldadex.client.AnimationMath.clamp;
import static dev.peldadex.client.AnimationMath.damp;
import static dev.peldadex.client.AnimationMath.lerp;
import static dev.peldadex.client.AnimationMath.rotation;
import static dev.peldadex.client.AnimationMath.smooth;
import static dev.peldadex.client.AnimationMath.window;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class BiobotAnimator {
    /**
     * Yaw in radians the torso turns at full aim; the pelvis turns 35% of it.
     */
    public static final float BLADE_TWIST = 0.25079632F;
    private static final Vector3f UP = new Vector3f(0F, 1F, 0F);

    private BiobotAnimator() {
    }

    /**
     * Per-body memory between frames: the foot and scarf simulations and the damped lean values.
     */
    public static final class State {
        public final FootPlants feet = new FootPlants();
        public final ScarfSim scarf = new ScarfSim();
        float lean;
        float strafeLean;
        /**
         * A negative value marks the first frame, which then runs with a time step of 0.
         */
        float lastTime = -1F;
    }

    public static void animate(Skeleton.Pose pose, BiobotPoseInput input, State state, float bodyYaw, FootPlants.Ground ground) {
        FootPlants feet = state.feet;
        // Must run first, since walkAmount, swing state, speed and local velocities are read from
        // feet below.
        feet.update(input, bodyYaw, ground);
        // Clamped to 0..0.1 s, so a long gap or time going backwards cannot make the damping jump.
        float dt = state.lastTime < 0F ? 0F : clamp(input.time - state.lastTime, 0F, 0.1F);
        state.lastTime = input.time;

        // floorMod keeps the offset in 0..16 steps even for negative seeds, so bodies with
        // different seeds sway out of step; seed −1 gives 16 × 0.37 = 5.92.
        float phase = input.time + (Math.floorMod(input.seed, 17) * 0.37F);
        float aim = smooth(input.aim);
        float combat = input.combat;
        float crouch = input.crouch;
        float recoil = input.recoil;
        float moving = feet.walkAmount;
        // Zero when no foot is swinging (negative swingFoot); otherwise it peaks at mid-step.
        float swing = feet.swingFoot < 0 ? 0F : (float) Math.sin(feet.swingProgress * PI);
        float swingSide = feet.swingFoot < 0 ? 0F : feet.swingFoot == 0 ? 1F : -1F;
        // At full walk this ranges from −0.0187 at foot contact to +0.0153 at mid-swing.
        float bounce = (swing - 0.55F) * 0.034F * moving;
        float rollBalance = swingSide * swing * 0.04F * moving;
        // Amplitude is 0.012, rising to 0.020 in combat, and is cut by 60% at full walk.
        float breath = (float) Math.sin(phase * 2.3) * (0.012F + combat * 0.008F) * (1F - moving * 0.6F);
        // Total drop of the hips and torso; speed saturates at 3.4, and a full crouch alone lowers
        // them by 0.33.
        float lowerBody = moving * 0.045F + clamp(feet.speed / 3.4F) * 0.1F + crouch * 0.33F + aim * 0.03F;

        float localForward = clamp(feet.localVelZ / 2.2F, -1F, 1F);
        float localSide = clamp(feet.localVelX / 2.2F, -1F, 1F);
        // At full forward speed the body leans 0.09 rad; sideways speed gives up to 0.06 rad of
        // roll, opposite to the motion.
        state.lean = damp(state.lean, localForward * 0.09F, 6F, dt);
        state.strafeLean = damp(state.strafeLean, -localSide * 0.06F, 6F, dt);
        float bodyPitch = -0.014F + state.lean + crouch * 0.16F + aim * 0.035F;
        float stepYaw = feet.swingFoot < 0 ? 0F : feet.swingFoot == 0 ? -1F : 1F;
        // The +0.001 makes zero velocity count as forward, so the hip twist flips only when the
        // body moves backwards.
        float hipYaw = stepYaw * swing * 0.07F * moving * Math.signum(feet.localVelZ + 0.001F);

        int pelvis = pose.index("pelvis");
        int torso = pose.index("torso");
        int neck = pose.index("neck");
        int head = pose.index("head");
        int weapon = pose.index("weapon");

        pose.position[pelvis].set(rollBalance, 1.66F + bounce - lowerBody, 0F);
        pose.rotation[pelvis].set(rotation(0F, hipYaw - aim * BLADE_TWIST * 0.35F, -rollBalance * 0.55F));
        pose.position[torso].set(rollBalance * 0.7F, 2.32F + bounce + breath - lowerBody, -crouch * 0.05F);
        Quaternionf upperBody = rotation(
                bodyPitch + recoil * 0.035F,
                -hipYaw * 0.8F - input.lookYaw * 0.18F * combat - aim * BLADE_TWIST,
                state.strafeLean + rollBalance * 0.35F + (float) Math.sin(phase * 0.9) * 0.003F);
        // Flinch that peaks at hurt 0.5 and is zero at 0 and 1.
        if (input.hurt > 0F) {
            upperBody.rotateX(-(float) Math.sin(input.hurt * PI) * 0.10F).rotateZ((float) Math.sin(input.hurt * PI) * 0.05F);
        }
        pose.rotation[torso].set(upperBody);
        pose.rotation[neck].set(rotation(-bodyPitch * 0.5F, 0F, -rollBalance * 0.2F));

        float freeLook = 1F - combat;
        Quaternionf freeHead = new Quaternionf().rotationY(-input.lookYaw + (float) Math.sin(phase * 0.62) * 0.05F * freeLook)
                .rotateX(input.lookPitch + (float) Math.sin(phase * 1.4) * 0.012F * freeLook - recoil * 0.030F)
                .rotateZ((float) Math.sin(phase * 0.8) * 0.010F * freeLook);
        Quaternionf neckParent = new Quaternionf(upperBody).mul(pose.rotation[neck]);
        // Dividing by the torso and neck rotation makes upperBody · neck · head equal freeHead, so
        // the look direction does not follow torso twist; in combat the idle head sway is removed.
        pose.rotation[head].set(new Quaternionf(neckParent).invert().mul(freeHead));

        // Weapon moves from the hip position at aim 0 to the shouldered position at aim 1, and
        // walk bounce fades out as aim rises.
        pose.position[weapon].set(
                lerp(0.14F, -0.10F, aim),
                lerp(-0.50F, -0.05F, aim) + breath * 0.25F + bounce * 0.25F * (1F - aim),
                lerp(0.88F, 0.25F, aim));
        float recoilPitch = recoil * 0.075F;
        // Look direction expressed in torso space, so the aimed weapon follows the view whatever
        // the torso does.
        Quaternionf freeAim = new Quaternionf(upperBody).invert()
                .mul(new Quaternionf().rotationY(-input.lookYaw - PI / 2F).rotateZ(-input.lookPitch + recoilPitch));
        Quaternionf hipAim = new Quaternionf().rotationY((float) Math.sin(phase * 0.6) * 0.013F)
                .rotateZ(-0.075F + swing * moving * 0.02F);
        // Slerp from the hip-carry rotation toward the aimed rotation by the eased aim.
        Quaternionf weaponRotation = new Quaternionf(hipAim).slerp(freeAim, aim);
        pose.rotation[weapon].set(weaponRotation);
        // Recoil kick applied along the weapon's own axes: back along −X and slightly up.
        pose.position[weapon].add(weaponRotation.transform(new Vector3f(-0.10F * recoil, 0.012F * recoil, 0F)));

        if (input.reloading) {
            reload(pose, input.reloadProgress, true);
        }
        // A negative melee value means no swing.
        if (input.melee >= 0F) {
            float t = clamp(input.melee);
            // Windup rises over 0–0.25 and falls over 0.25–0.45, while strike rises over 0.25–0.45
            // and falls over 0.6–1; at t = 0.35 both are 0.5.
            float windup = window(t, 0F, 0.25F) * (1F - window(t, 0.25F, 0.45F));
            float strike = window(t, 0.25F, 0.45F) * (1F - window(t, 0.60F, 1F));
            pose.position[weapon].add(0F, windup * 0.06F, -windup * 0.12F + strike * 0.32F);
            pose.rotation[weapon].rotateZ(windup * 0.25F - strike * 0.18F);
            pose.rotation[torso].rotateY(windup * 0.18F - strike * 0.22F);
        }

        // Weapon placement must be final before the first update, because arms reads hand points
        // and the torso matrix from it and legs reads the pelvis matrix.
        constrainGripReach(pose);
        pose.update();
        arms(pose);
        legs(pose, feet);
        pose.update();

        // The scarf simulation works in doubled world coordinates.
        Vector3f root = new Vector3f((float) input.x * 2F, (float) input.y * 2F, (float) input.z * 2F);
        // Scarf steps against the final body pose and is then written back, so one more update is
        // needed.
        state.scarf.step(pose, root, bodyYaw, input.time, input.seed * 0.731F, input.frozen);
        state.scarf.apply(pose, root, bodyYaw);
        pose.update();
    }

    private static void arms(Skeleton.Pose pose) {
        // Hand grips are taken in pose space and moved into torso space, where the shoulders sit
        // at x ±0.63; index 0 is the right side at −0.63.
        Matrix4f inverseTorso = new Matrix4f(pose.matrix[pose.index("torso")]).invert();
        for (int arm = 0; arm < 2; arm++) {
            float side = arm == 0 ? -1F : 1F;
            String prefix = arm == 0 ? "r" : "l";
            Vector3f worldGrip = pose.point(arm == 0 ? "triggerHand" : "supportHand", new Vector3f());
            Vector3f grip = inverseTorso.transformPosition(worldGrip);
            Vector3f shoulder = new Vector3f(side * 0.63F, 0.29F, 0F);
            AnimationMath.Limb solved = AnimationMath.solve(shoulder, grip, 0.72F, 0.70F, new Vector3f(side * 0.9F, -0.5F, 0.2F));

            // Twist segments keep their bind roll, so the upper arm and forearm meshes do not spin
            // as the arm swings.
            bindTwistSegment(pose, "arm_" + prefix + "_upper", shoulder, solved.joint());
            bindTwistSegment(pose, "arm_" + prefix + "_lower", solved.joint(), solved.end());

            pose.setPosition("arm_" + prefix + "_shoulder", shoulder);
            Vector3f armDirection = new Vector3f(solved.joint()).sub(shoulder).normalize();
            Quaternionf shoulderFollow = new Quaternionf().rotationTo(new Vector3f(0F, -1F, 0F), armDirection);
            // The shoulder bone follows only 22% of the upper arm direction, plus a small fixed
            // roll outward.
            pose.setRotation("arm_" + prefix + "_shoulder", new Quaternionf().slerp(shoulderFollow, 0.22F)
                    .mul(rotation(0F, 0F, -side * 0.17F)));
            pose.setPosition("arm_" + prefix + "_elbow", solved.joint());
            // The elbow takes half of the rotation toward the forearm direction.
            pose.setRotation("arm_" + prefix + "_elbow", new Quaternionf().rotationTo(UP,
                    new Vector3f(solved.end()).sub(solved.joint()).normalize()).slerp(new Quaternionf(), 0.5F));
        }
    }

    private static void legs(Skeleton.Pose pose, FootPlants feet) {
        Matrix4f pelvis = pose.matrix[pose.index("pelvis")];
        for (int leg = 0; leg < 2; leg++) {
            float side = leg == 0 ? -1F : 1F;
            String prefix = leg == 0 ? "r" : "l";
            float angle = feet.localYaw[leg];
            Vector3f forward = new Vector3f((float) Math.sin(angle), 0F, (float) Math.cos(angle));
            Quaternionf footRotation = new Quaternionf().rotationY(angle).rotateX(feet.pitch[leg]);
            Vector3f toe = new Vector3f(feet.local[leg]);
            // The ankle is found from the planted toe through the foot's yaw and pitch, so IK
            // targets the ankle rather than the toe.
            Vector3f ankle = new Vector3f(toe).add(footRotation.transform(new Vector3f(0F, 0.24F, -0.13F)));
            Vector3f hip = pelvis.transformPosition(new Vector3f(side * 0.29F, -0.11F, 0F));
            AnimationMath.Limb solved = AnimationMath.solve(hip, ankle, 0.63F, 0.62F,
                    new Vector3f(hip).add(new Vector3f(forward).mul(1.2F)).add(0F, -0.62F, 0F));
            // When the ankle is out of reach, the toe moves by the same offset so the foot stays
            // attached to the shin.
            toe.add(new Vector3f(solved.end()).sub(ankle));

            segment(pose, "leg_" + prefix + "_upper", hip, solved.joint(), forward);
            segment(pose, "leg_" + prefix + "_lower", solved.joint(), solved.end(), forward);
            pose.setPosition("leg_" + prefix + "_knee", solved.joint());
            // Bisector of the thigh and shin directions, so the knee cap points midway between
            // them.
            Vector3f kneeUp = new Vector3f(hip).sub(solved.joint()).normalize()
                    .add(new Vector3f(solved.joint()).sub(solved.end()).normalize()).normalize();
            pose.setRotation("leg_" + prefix + "_knee", frame(kneeUp, forward).mul(rotation(0F, side * 0.04F, 0F)));
            pose.setPosition("leg_" + prefix + "_foot", toe);
            pose.setRotation("leg_" + prefix + "_foot", footRotation);
        }
    }

    /**
     * Orthonormal frame with Y along up and Z as forward with its up component removed; X = Y × Z.
     * If forward is parallel to up, world Z made perpendicular to up is used instead.
     */
    private static Quaternionf frame(Vector3f up, Vector3f forward) {
        Vector3f yAxis = new Vector3f(up).normalize();
        Vector3f zAxis = new Vector3f(forward).sub(new Vector3f(yAxis).mul(forward.dot(yAxis)));
        if (zAxis.lengthSquared() < 1.0e-6F) {
            zAxis.set(0F, 0F, 1F).sub(new Vector3f(yAxis).mul(yAxis.z));
        }
        zAxis.normalize();
        Vector3f xAxis = new Vector3f(yAxis).cross(zAxis).normalize();
        return basis(xAxis, yAxis, zAxis);
    }

    /**
     * Unlike AnimationMath.segment, roll comes from forward, so the leg segments face the foot's
     * direction.
     */
    private static void segment(Skeleton.Pose pose, String name, Vector3f proximal, Vector3f distal, Vector3f forward) {
        int bone = pose.index(name);
        pose.position[bone].set(proximal).add(distal).mul(0.5F);
        pose.rotation[bone].set(frame(new Vector3f(distal).sub(proximal), forward));
    }

    /**
     * The shortest-arc rotation carries the bind's own +Y onto the segment and is applied on top
     * of the bind, so bind twist survives; a near-zero segment keeps the bind rotation.
     */
    private static void bindTwistSegment(Skeleton.Pose pose, String name, Vector3f proximal, Vector3f distal) {
        int bone = pose.index(name);
        pose.position[bone].set(proximal).add(distal).mul(0.5F);
        Quaternionf bind = pose.skeleton.bones.get(bone).rotation();
        Vector3f restDirection = bind.transform(new Vector3f(UP));
        Vector3f targetDirection = new Vector3f(distal).sub(proximal);
        if (targetDirection.lengthSquared() < 1.0e-8F) {
            pose.rotation[bone].set(bind);
            return;
        }
        pose.rotation[bone].set(new Quaternionf().rotationTo(restDirection, targetDirection.normalize()).mul(bind));
    }

    /**
     * Works in the weapon's parent space, using the same shoulder points as arms. A hand farther
     * than 1.41 from its shoulder, just under the 0.72 + 0.70 arm length, moves the weapon back by
     * the overshoot. Fixing one hand can push the other out, so up to 8 passes run, stopping early
     * once both hands are in reach.
     */
    private static void constrainGripReach(Skeleton.Pose pose) {
        int weapon = pose.index("weapon");
        final float maximumReach = 1.41F;
        for (int pass = 0; pass < 8; pass++) {
            boolean violated = false;
            Matrix4f weaponMatrix = new Matrix4f().translationRotateScale(
                    pose.position[weapon], pose.rotation[weapon], pose.scale[weapon]);
            for (int arm = 0; arm < 2; arm++) {
                Vector3f worldGrip = weaponMatrix.transformPosition(
                        new Vector3f(pose.position[pose.index(arm == 0 ? "triggerHand" : "supportHand")]));
                Vector3f correction = worldGrip.sub(new Vector3f(arm == 0 ? -0.63F : 0.63F, 0.29F, 0F));
                float distance = correction.length();
                if (distance > maximumReach) {
                    // Scaled so the hand lands exactly at 1.41; a distance of 1.61 moves the
                    // weapon 0.2 toward the shoulder.
                    correction.mul((distance - maximumReach) / distance);
                    pose.position[weapon].sub(correction);
                    violated = true;
                }
            }
            if (!violated) {
                return;
            }
        }
    }

    /** Progress is clamped to 0-1. */
    public static void reload(Skeleton.Pose pose, float progress, boolean animateSupportHand) {
        float t = clamp(progress);
        // insert rises over 0.13–0.34 and falls over 0.62–0.82; toChest rises over 0.34–0.48 and
        // falls over 0.51–0.66.
        float insert = window(t, 0.13F, 0.34F) * (1F - window(t, 0.62F, 0.82F));
        float toChest = window(t, 0.34F, 0.48F) * (1F - window(t, 0.51F, 0.66F));
        int magazine = pose.index("magazine");
        int bolt = pose.index("bolt");
        int weapon = pose.index("weapon");
        // Added to the current pose rather than set, so the offsets sit on top of the rest pose.
        pose.position[magazine].add(-0.08F * toChest, -0.32F * insert, -0.06F * insert);
        pose.rotation[magazine].rotateZ(toChest * 0.13F);
        // Short bolt pull near the end of the reload.
        float pump = window(t, 0.85F, 0.90F) * (1F - window(t, 0.92F, 0.98F));
        // The bolt is fully back between 0.90 and 0.92.
        pose.position[bolt].x -= pump * 0.13F;

        // With false, only the magazine and bolt move; animate always passes true.
        if (animateSupportHand) {
            float hurryPhase = window(t, 0.03F, 0.18F) * (1F - window(t, 0.86F, 0.98F));
            pose.position[weapon].z -= insert * 0.35F;
            pose.position[weapon].y += insert * 0.06F;
            pose.rotation[weapon].rotateX(hurryPhase * 0.35F);
            Vector3f hip = new Vector3f(0.82F, -0.19F, 0.14F);
            Vector3f chest = new Vector3f(0.18F, -0.24F - insert * 0.32F, 0.18F - insert * 0.06F);
            float reach = window(t, 0.03F, 0.17F) * (1F - window(t, 0.80F, 0.96F));
            // Support hand blends from a hip point to a chest point that sinks while the magazine
            // is inserted.
            pose.position[pose.index("supportHand")].set(hip).lerp(chest, reach);
            pose.rotation[pose.index("supportHand")].rotationZ(-insert * 0.11F);
        }
    }
}
