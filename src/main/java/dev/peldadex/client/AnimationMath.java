/*
 * Static animation helpers built on plain floats and JOML types. They cover clamping, smoothstep
 * easing over windows, angle wrapping, frame-rate independent damping and quaternion builders.
 * solve is a two-bone inverse kinematics solver that returns a Limb with the bend joint, the
 * reachable end and whether the target was out of reach. segment places a bone halfway between two
 * points and turns its +Y axis toward the far point.
 */
package dev.peldadex.client;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class AnimationMath {
    public static final float PI = (float) Math.PI;

    private AnimationMath() {
    }

    public static float clamp(float value) {
        return Math.max(0F, Math.min(1F, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float smooth(float value) {
        value = clamp(value);
        // Smoothstep 3t² − 2t³ on the clamped input; for example 0.25 gives 0.0625 × 2.5 =
        // 0.15625, with zero slope at both ends.
        return value * value * (3F - 2F * value);
    }

    public static float window(float value, float start, float end) {
        // Maps start..end onto 0..1 before easing, so values before start give 0 and values after
        // end give 1; window(0.3, 0.25, 0.45) = smooth(0.25) = 0.15625.
        return smooth((value - start) / (end - start));
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static float wrap(float angle) {
        // atan2 of the sine and cosine folds any angle into −π..π; 3π/2 comes back as −π/2.
        return (float) Math.atan2(Math.sin(angle), Math.cos(angle));
    }

    public static float lerpAngle(float a, float b, float t) {
        // Uses the wrapped difference so the blend takes the short way round: from 3 toward −3 the
        // step is about +0.283, not −6.
        return a + wrap(b - a) * t;
    }

    public static float damp(float value, float target, float smoothing, float seconds) {
        // Moves the fraction 1 − e^(−smoothing·seconds) of the gap, so results do not depend on
        // frame rate; seconds 0 leaves value unchanged, and smoothing 6 over 0.05 s closes about
        // 26%.
        return value + (target - value) * (1F - (float) Math.exp(-smoothing * seconds));
    }

    public static Quaternionf rotation(float pitch, float yaw, float roll) {
        return new Quaternionf().rotationXYZ(pitch, yaw, roll);
    }

    public static Quaternionf basis(Vector3f x, Vector3f y, Vector3f z) {
        // x, y and z become the matrix columns and are taken as already orthonormal.
        return new Quaternionf().setFromNormalized(new Matrix3f(x, y, z));
    }

    public record Limb(Vector3f joint, Vector3f end, boolean clamped) {
    }

    /**
     * Two-bone solve: the end is pulled onto the shoulder-to-target line at a reachable distance,
     * and the joint is placed on the side of that line facing the pole.
     */
    public static Limb solve(Vector3f shoulder, Vector3f requestedEnd, float upper, float lower, Vector3f pole) {
        Vector3f axis = new Vector3f(requestedEnd).sub(shoulder);
        float distance = axis.length();
        // A target on the shoulder has no direction, so the limb points straight down.
        if (distance < 1.0e-4F) {
            axis.set(0F, -1F, 0F);
        } else {
            axis.div(distance);
        }
        // Keeping reach strictly between |upper − lower| and upper + lower means a triangle with
        // these sides always exists; for 0.72 and 0.70 the range is 0.0201 to 1.4199.
        float minimum = Math.abs(upper - lower) + 1.0e-4F;
        float maximum = upper + lower - 1.0e-4F;
        float reach = Math.max(minimum, Math.min(maximum, distance));
        Vector3f end = new Vector3f(axis).mul(reach).add(shoulder);
        Vector3f bendAxis = new Vector3f(pole).sub(shoulder);
        // Removing the pole's component along the axis leaves only the sideways direction in which
        // the joint bends.
        bendAxis.sub(new Vector3f(axis).mul(bendAxis.dot(axis)));
        if (bendAxis.lengthSquared() < 1.0e-5F) {
            // When the pole lies on the axis, world X is used, or world Z if the axis is close to
            // X, again made perpendicular to the axis.
            bendAxis.set(Math.abs(axis.x) < 0.8F ? 1F : 0F, 0F, Math.abs(axis.x) < 0.8F ? 0F : 1F);
            bendAxis.sub(new Vector3f(axis).mul(bendAxis.dot(axis)));
        }
        bendAxis.normalize();

        // Law of cosines gives how far along the axis the joint sits and how far out it sits; with
        // upper = lower = 1 and reach 1.2, alongAxis = 1.44 / 2.4 = 0.6 and height = √(1 − 0.36) =
        // 0.8.
        float alongAxis = (upper * upper - lower * lower + reach * reach) / (2F * reach);
        float height = (float) Math.sqrt(Math.max(0F, upper * upper - alongAxis * alongAxis));
        Vector3f joint = new Vector3f(shoulder)
                .add(new Vector3f(axis).mul(alongAxis))
                .add(bendAxis.mul(height));
        // clamped reports only overreach; a target too close to the shoulder is moved out without
        // setting it.
        return new Limb(joint, end, distance > upper + lower - 1.0e-4F);
    }

    public static void segment(Skeleton.Pose pose, String name, Vector3f proximal, Vector3f distal) {
        // Midpoint position, with rotation taking +Y onto the segment; a segment shorter than
        // 0.001 gets the identity rotation.
        int bone = pose.index(name);
        pose.position[bone].set(proximal).add(distal).mul(0.5F);
        Vector3f direction = new Vector3f(distal).sub(proximal);
        if (direction.lengthSquared() < 1.0e-6F) {
            pose.rotation[bone].identity();
        } else {
            pose.rotation[bone].rotationTo(new Vector3f(0F, 1F, 0F), direction.normalize());
        }
    }
}
