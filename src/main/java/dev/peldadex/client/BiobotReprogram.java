package dev.peldadex.client;

/**
 * What a robot looks like while it is being reprogrammed. The whole routine
 * is keyed to one progress value {@code 0..1}:
 *
 * <ul>
 *   <li>{@code 0.00 to 0.08} dead stop: the optics flicker out and the limbs
 *       go limp;</li>
 *   <li>{@code 0.08 to 0.93} crackling reflash: random glitches and twitches,
 *       the optics guttering, and the hull shifting towards its green
 *       livery;</li>
 *   <li>{@code 0.93 to 1.00} fully bound: recalibration, the optics ramping up
 *       to full.</li>
 * </ul>
 */
public final class BiobotReprogram {
    /** Tint of a fully bound robot's hull. */
    public static final float[] GREEN = {0.80f, 1.00f, 0.80f};

    private BiobotReprogram() {}

    /** Adapts the progress into the live-animation input (replaces combat/look IK). */
    public static void pose(BiobotPoseInput in, float p, float time, int seed) {
        // slump ramps in over p 0..0.08 and out over 0.93..1. It is 1 between those, so p=0.5
        // gives 1 and p=1 gives 0.
        float slump = AnimationMath.smooth(Math.min(1f, p / 0.08f))
                * (1f - AnimationMath.smooth(AnimationMath.clamp((p - 0.93f) / 0.07f)));
        in.aim = 0f;
        in.combat = 0f;
        in.recoil = 0f;
        in.melee = -1f;
        in.reloading = false;
        in.hasTarget = false;
        // max keeps any deeper crouch the entity already has.
        in.crouch = Math.max(in.crouch, slump * 0.62f);
        in.lookYaw = (float) Math.sin(time * 1.3 + seed) * 0.05f * slump;
        in.lookPitch = slump * 0.78f;

        // Glitching: ragged bursts instead of steady flinching.
        float twitch = (float) Math.sin(time * 9.0 + seed) * (float) Math.sin(time * 2.3 + seed * 0.37);
        // Twitches fire only when twitch is above 0.82 inside 0.10..0.90, scaled to 0..0.6.
        in.hurt = (p > 0.10f && p < 0.90f && twitch > 0.82f) ? (twitch - 0.82f) / 0.18f * 0.6f : 0f;
        if (p > 0.90f) {
            // Recalibration: the optics pan left and right.
            in.lookYaw = (float) Math.sin((p - 0.90f) * 60f) * 0.35f * (1f - slump);
        }
    }

    /**
     * Emissive multiplier for the bulbs during the process: fading out with a
     * flicker at the start, a ragged reflash in the middle, then ramping up to
     * full at the end.
     */
    public static float glow(float p, float time, int seed) {
        if (p < 0.08f) {
            // Losing power: a dying ember, not a cut.
            return (1f - p / 0.08f) * (Math.sin(time * 70f) > 0 ? 1f : 0.3f);
        }
        if (p > 0.93f) {
            // Rises from 0.5 at p=0.93 to 1.0 at p=1.
            return 0.5f + 0.5f * (float) Math.sin((p - 0.93f) / 0.07f * Math.PI * 0.5);
        }
        // n lies within -2..2. Above 1.1 the light cuts out, and 0.6..1.1 gives a burst.
        double n = Math.sin(time * 37.0f + seed) * Math.sin(time * 13.7 + seed * 1.7)
                + Math.sin(time * 5.1);
        float base = 0.12f + 0.50f * p; // dim at first, brighter as it progresses
        // A gentle pulse underneath the hard cuts.
        float pulse = (float) Math.abs(Math.sin(time * 6.0)) * 0.12f;
        if (n > 1.1) {
            return 0f;       // hard cut
        }
        return n > 0.6 ? base * 1.9f : base + pulse; // over-bright burst
    }

    /** Strength of the green tint: breaks through late in the flicker. */
    public static float green(float p) {
        // 0 up to p=0.15 and full from p=0.90.
        return AnimationMath.smooth(AnimationMath.clamp((p - 0.15f) / 0.75f));
    }

    /**
     * Livery alternation during the crackling middle: green flashes that grow
     * likelier as progress rises, held for good once progress passes 0.62.
     */
    public static boolean greenLivery(float p, float time) {
        if (p < 0.45f) {
            return false;
        }
        if (p > 0.62f) {
            return true;
        }
        double n = Math.sin(time * 23.0f) + Math.sin(time * 7.7);
        // The threshold falls from 1.6 at p=0.45 to -1.6 at p=0.62. Since n stays within -2..2,
        // green shows rarely at first and almost always near 0.62.
        return n > 1.6f - (p - 0.45f) / 0.17f * 3.2f;
    }

    /** Linear mix of two RGB colours. */
    public static float[] mix(float[] a, float[] b, float g) {
        // Both arrays need at least three entries. A new array is returned each call.
        return new float[]{AnimationMath.lerp(a[0], b[0], g),
            AnimationMath.lerp(a[1], b[1], g),
            AnimationMath.lerp(a[2], b[2], g)};
    }
}
