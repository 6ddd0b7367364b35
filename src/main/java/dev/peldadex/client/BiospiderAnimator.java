package dev.peldadex.client;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Pose, plant and act a {@link BiospiderRig} once per frame.
 *
 *  Input is plain simulation state, output is a {@code float[][]} of column-major
 *  4×4 matrices. Timing comes only from {@link Input#dt} and {@link Input#time}.
 *
 *  <p>Coordinates in {@link Input} are world space; the rig's local space is
 *  +Z-forward / +Y-up (see {@link BiospiderRig}).
 *
 *  <p><b>Foot IK is planted, not chased.</b> Each foot holds a world target for
 *  its whole stance. When the root moves the feet stay put and the body
 *  translates over them; a foot only steps once the body has moved far enough
 *  from its plant.
 *
 *  <p>Each foot state is either planted (target held) or stepping
 *  (interpolating to a freshly predicted target).
 */
public final class BiospiderAnimator {

    /** Discrete actions. Held by the caller, not decided here. */
    public enum Action {
        NONE,
        STRIKE,
        SLAM,
        ROAR,
        SPIT,
        LEAP,
        BROOD,
        WEB,
        EGGS,
        FRENZY,
        EMERGE
    }

    /**
     * Terrain query used for plants, gesture targets and the head floor check.
     */
    public interface Ground {
        /** Solid surface Y below (x, z), searched downward from y. */
        double floor(double x, double y, double z);
    }

    /**
     * Filled by the caller each frame; animate only reads it.
     */
    public static final class Input {
        // Root, world space.
        public double x, y, z;
        /** Heading, radians. */
        public float yaw;
        public float time, dt;

        // Intent.
        public boolean hasTarget;
        /** Aim relative to the hull, radians. Only read when {@link #hasTarget}. */
        public float lookYaw, lookPitch;

        public Action action = Action.NONE;
        /** Seconds into {@link #action}. */
        public float actionTime;

        public boolean rage;
        /** True while airborne. */
        public boolean airborne;
        /** Hit reaction weight, 0 when unhurt. */
        public float hurt;
        /** Death timer, seconds; {@code <0} while alive. */
        public float death = -1f;
    }

    /** Per-entity retained state: foot plants, the previous root for finite
     *  differencing, and every filter. Owned by the caller, one per spider. */
    public static final class State {
        // Foot bookkeeping. A foot is planted iff swing[i] < 0.
        final Vector3f[] plant = new Vector3f[8];
        final Vector3f[] from = new Vector3f[8];
        final Vector3f[] to = new Vector3f[8];
        final Vector3f[] foot = new Vector3f[8];
        /**
         * -1 means planted. While stepping it runs 0..1 as swing progress.
         */
        final float[] swing = new float[8];      // 0..1 while stepping, else -1
        final float[] swingDur = new float[8];
        boolean init;
        boolean wasAirborne;

        double lastX, lastZ;
        float lastYaw;
        float velX, velZ;        // world-space, damped
        float yawRate;           // damped, rad/s
        float bodyY = Float.NaN;

        /** Damped weight of "the spider has a target". A scalar enters every effect
         *  that reacts to the player, so they all rise and fall together instead of
         *  each blending against its own clock. */
        float alert;
        float still;             // seconds of not walking
        float lookYaw, lookPitch;

        // Idle probe: after standing still a while with no target, a front leg
        // lifts and taps.
        float tapClock = 2f;
        float rageW;
        int tapLeg = -1;
        float tapTime;

        public String rigName;

        /**
         * Cleared at the start of every animate call, so it holds only this frame's footfalls.
         */
        public final List<Vector3f> landings = new ArrayList<>();

        /** Camera shake strength for this frame. */
        public float shake;

        /** 0..1 glow intensity. */
        public float glow;

        /** Mouth position, world space. */
        public final Vector3f maw = new Vector3f();

        /** Feet currently stepping. */
        public int swinging;
        /** IK results clamped to reach, last frame. */
        public int clamped;

        public State() {
            for (int i = 0; i < 8; i++) {
                plant[i] = new Vector3f(); from[i] = new Vector3f();
                to[i] = new Vector3f(); foot[i] = new Vector3f();
                swing[i] = -1f;
            }
        }

        public Vector3f foot(int i) { return foot[i]; }
        public boolean planted(int i) { return swing[i] < 0f; }
    }

    // ================= selected-action clips =================

    /** Per-frame pose offsets and per-leg IK targets, in anatomical space (+X out
     *  the flank, +Z toward the head, +Y up). The animator blends each leg target
     *  with the foot's planted target by weight. */
    static final class Fx {
        float bx, by, bz;            // body offset
        float pitch, roll, yaw;      // body rotation
        float abd;                    // abdomen pitch
        float abdScale = 1f;
        float headPitch, headYaw;
        float mand;                   // jaw
        float tremor;                 // aggregate jitter for the body bones
        float shake;                  // camera shake

        final float[] legW = new float[4];
        final Vector3f[] legT = { new Vector3f(), new Vector3f(), new Vector3f(), new Vector3f() };

        /** Draw leg pair {@code l} toward anatomical position {@code a} at weight {@code w};
         *  the strongest request wins. */
        void leg(int l, float w, float ax, float ay, float az) {
            // Strict comparison: on a tie the first request keeps the pair. Since weights start at
            // 0, a weight of zero or less never claims a pair.
            if (w <= legW[l]) return;
            legW[l] = w;
            legT[l].set(ax, ay, az);
        }
    }

    private static float s(float t) { return AnimationMath.smooth(t); }
    /**
     * Rescales t so that a maps to 0 and b to 1 before easing. a and b must differ.
     */
    private static float win(float t, float a, float b) { return s((t - a) / (b - a)); }
    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    /** Action lengths, seconds, indexed by {@link Action#ordinal()}. */
    public static final float[] DURATION = {
            0f, 1.1f, 1.6f, 2.0f, 0.9f, 1.3f, 1.8f, 1.2f, 2.2f, 1.7f, 3.5f };

    /** Height added to each foot target before the leg IK solve. */
    public static final float FOOT_LIFT = 0.34f;

    /** Accumulate the pose of {@code a} at {@code t} seconds into it. */
    static void action(Action a, float t, float time, Fx f) {
        switch (a) {
            case STRIKE: {
                float wind = win(t, 0f, 0.35f);
                float hit = win(t, 0.35f, 0.5f);
                float back = win(t, 0.72f, 1.1f);
                float cock = wind * (1f - hit);
                float out = hit * (1f - back);
                f.leg(0, wind * (1f - back), lerp(2.0f, 1.0f, hit), lerp(5.2f, 0.25f, hit), lerp(2.6f, 6.6f, hit));
                f.leg(1, 0.35f * cock, 3.9f, 1.7f, 2.4f);
                f.bz += -0.6f * cock + 1.25f * out;
                f.by += 0.35f * cock - 0.55f * out;
                f.pitch += -0.24f * cock + 0.26f * out;
                f.headPitch += -0.3f * cock + 0.32f * out;
                f.mand += 1.0f * cock + 0.2f;
                f.abd += 0.3f * wind * (1f - back);
                f.tremor += 0.4f * cock;
                if (t > 0.45f && t < 0.62f) f.shake = Math.max(f.shake, 0.5f);
                break;
            }
            case SLAM: {
                float up = win(t, 0f, 0.7f);
                float slam = win(t, 0.9f, 1.04f);
                float back = win(t, 1.08f, 1.6f);
                float rear = up * (1f - slam);
                float down = slam * (1f - back);
                float w = up * (1f - back);
                f.leg(0, w, lerp(2.4f, 2.2f, slam), lerp(7.4f, 0f, slam), lerp(3.6f, 5.6f, slam));
                f.leg(1, w, lerp(3.9f, 4.6f, slam), lerp(5.2f, 0f, slam), lerp(2.7f, 2.9f, slam));
                f.by += 1.9f * rear - 0.7f * down;
                f.bz += -0.85f * rear + 0.6f * down;
                f.pitch += -0.7f * rear + 0.22f * down;
                f.abd += 0.45f * rear;
                f.headPitch += -0.2f * rear + 0.25f * down;
                f.mand += 1.1f * rear;
                f.tremor += (t > 0.55f && t < 0.92f) ? 1.0f : 0.2f * rear;
                if (t > 0.98f && t < 1.3f) f.shake = Math.max(f.shake, 1.0f);
                break;
            }
            case ROAR: {
                float w = win(t, 0f, 0.4f) * (1f - win(t, 1.6f, 2.0f));
                f.by += 0.8f * w;
                f.pitch += -0.36f * w;
                f.abd += 0.55f * w;
                f.bz += -0.25f * w;
                f.headPitch += -0.6f * w;
                f.headYaw += (float) Math.sin(t * 7f) * 0.14f * w;
                f.mand += 1.3f * w + (float) Math.sin(time * 31f) * 0.16f * w;
                f.tremor += 1.1f * w;
                f.leg(0, w, 3.3f, 4.4f + (float) Math.sin(t * 6.5f) * 0.5f, 3.9f);
                f.leg(1, 0.55f * w, 4.7f, 2.0f + (float) Math.sin(t * 6.5f + 1.6f) * 0.35f, 2.4f);
                if (t > 0.35f && t < 1.65f) f.shake = Math.max(f.shake, 0.6f * w);
                break;
            }
            case SPIT: {
                float draw = win(t, 0f, 0.4f);
                float thrust = win(t, 0.4f, 0.52f);
                float back = win(t, 0.6f, 0.9f);
                float pull = draw * (1f - thrust);
                float push = thrust * (1f - back);
                f.bz += -0.5f * pull + 0.6f * push;
                f.by += 0.22f * pull;
                f.headPitch += -0.5f * pull + 0.38f * push;
                f.mand += 0.7f * pull + 1.0f * push;
                f.abd += 0.25f * draw * (1f - back);
                f.abdScale += 0.08f * pull;
                f.tremor += 0.3f * pull;
                f.leg(0, 0.45f * draw * (1f - back), 2.7f, 2.6f, 4.6f);
                break;
            }
            case LEAP: {
                float crouch = win(t, 0f, 0.35f) * (1f - win(t, 0.35f, 0.45f));
                float land = win(t, 0.88f, 1.0f) * (1f - win(t, 1.02f, 1.3f));
                f.by += -1.0f * crouch - 0.75f * land;
                f.pitch += -0.14f * crouch + 0.24f * land;
                f.mand += 0.8f * crouch + 0.6f * land;
                f.abd += 0.3f * crouch;
                f.leg(0, 0.4f * crouch, 2.3f, 1.5f, 5.2f);
                if (t > 0.9f && t < 1.15f) f.shake = Math.max(f.shake, 0.9f);
                break;
            }
            case BROOD: {
                float w = win(t, 0f, 0.3f) * (1f - win(t, 1.4f, 1.8f));
                f.abdScale += 0.15f * w + (float) Math.sin(t * 19f) * 0.05f * w;
                f.abd += 0.4f * w;
                f.by += -0.4f * w;
                f.tremor += 0.9f * w;
                f.mand += 0.55f * w;
                f.headPitch += 0.2f * w;
                if (t > 1.1f && t < 1.35f) f.shake = Math.max(f.shake, 0.35f);
                break;
            }
            case WEB: {
                float up = win(t, 0f, 0.45f);
                float shot = win(t, 0.5f, 0.62f);
                float back = win(t, 0.8f, 1.2f);
                float aim = up * (1f - back);
                float kick = shot * (1f - back);
                f.abd += -0.9f * aim - 0.25f * kick;
                f.abdScale += 0.06f * up * (1f - shot) + 0.1f * kick;
                f.pitch += 0.22f * aim;
                f.bz += -0.35f * aim + 0.2f * kick;
                f.by += -0.25f * aim;
                f.headPitch += 0.25f * aim;
                f.mand += 0.4f * aim;
                f.tremor += 0.35f * up * (1f - shot);
                f.leg(0, 0.5f * aim, 2.6f, 1.2f, 4.9f);
                if (t > 0.5f && t < 0.7f) f.shake = Math.max(f.shake, 0.25f);
                break;
            }
            case EGGS: {
                float w = win(t, 0f, 0.35f) * (1f - win(t, 1.8f, 2.2f));
                // Rhythmic abdomen pulses while laying.
                float pump = (float) Math.max(0.0, Math.sin((t - 0.4f) * 9.4f)) * win(t, 0.4f, 0.5f)
                        * (1f - win(t, 1.5f, 1.7f));
                f.by += -0.85f * w;
                f.pitch += 0.18f * w;
                f.bz += 0.3f * w;
                f.abd += 0.55f * w + 0.25f * pump;
                f.abdScale += 0.08f * w + 0.14f * pump;
                f.tremor += 0.5f * w + 0.6f * pump;
                f.mand += 0.3f * w;
                f.headPitch += 0.15f * w;
                break;
            }
            case FRENZY: {
                // Two strikes in a row, the second 0.62 s after the first.
                float t1 = t;
                float t2 = t - 0.62f;
                float w1 = win(t1, 0f, 0.22f) * (1f - win(t1, 0.42f, 0.7f));
                float h1 = win(t1, 0.22f, 0.32f) * (1f - win(t1, 0.42f, 0.7f));
                float w2 = win(t2, 0f, 0.25f) * (1f - win(t2, 0.7f, 1.05f));
                float h2 = win(t2, 0.28f, 0.38f) * (1f - win(t2, 0.7f, 1.05f));
                float cock = w1 * (1f - h1) + w2 * (1f - h2);
                float out = h1 + h2;
                f.leg(0, Math.max(w1, w2), lerp(2.0f, 0.8f, out), lerp(5.0f, 0.2f, out), lerp(2.8f, 6.4f, out));
                f.yaw += 0.22f * h1;
                f.roll += 0.1f * h1 - 0.1f * h2;
                f.bz += -0.45f * cock + 1.1f * out;
                f.by += 0.3f * cock - 0.5f * out;
                f.pitch += -0.2f * cock + 0.28f * out;
                f.headPitch += -0.25f * cock + 0.3f * out;
                f.mand += 0.9f * cock + 0.4f;
                f.tremor += 0.8f;
                if (h1 > 0.5f || h2 > 0.5f) f.shake = Math.max(f.shake, 0.55f);
                break;
            }
            case EMERGE: {
                float w = win(t, 0f, 0.25f) * (1f - win(t, 3.0f, 3.5f));
                float claw = (float) Math.sin(t * 6.5f);
                float claw2 = (float) Math.sin(t * 6.5f + 2.2f);
                // While sunk, the legs reach up to the rim: 5.2 at the start of EMERGE, falling
                // with depth.
                float rim = depth(Action.EMERGE, t) * 5.2f;
                f.leg(0, w, 2.7f + 0.3f * claw, rim + 0.25f + 0.7f * Math.max(0f, claw), 4.6f + 0.5f * claw);
                f.leg(1, 0.8f * w, 4.1f + 0.2f * claw2, rim * 0.85f + 0.2f + 0.6f * Math.max(0f, claw2), 2.9f);
                f.pitch += -0.42f * w * (1f - win(t, 2.4f, 3.3f));
                f.headPitch += -0.3f * w;
                f.mand += 1.1f * w + 0.25f * claw * w;
                f.tremor += 1.0f * w;
                f.abd += 0.3f * w;
                if (t > 0.2f && t < 3.0f) f.shake = Math.max(f.shake, 0.45f * w);
                break;
            }
            default:
                break;
        }
    }

    // ================= pose =================

    /** How far the body is still sunk below the ground, as a fraction: 1 at the
     *  start of {@link Action#EMERGE}, easing to 0 after three seconds. A function
     *  of elapsed time, so it cannot judder with frame rate. */
    public static float depth(Action action, float t) {
        // At t = 1.5 this is 1 - s(0.5), and it reaches 0 at t = 3.
        if (action == Action.EMERGE) {
            return 1f - s(t / 3f);
        }
        return 0f;
    }

    /** Pose one frame.
     *  @param out one {@code float[16]} per bone, indexed by the rig's bone
     *             indices; index 0 receives the thorax. */
    public static void animate(BiospiderRig rig, Input in, State st,
                               Ground ground, float[][] out) {
        // dt is clamped to 1e-4..0.1 s. The lower bound keeps the finite-difference velocity and
        // yaw rate from dividing by zero, and the upper bound limits a long hitch to one 0.1 s
        // step of every filter and swing.
        final float dt = Math.max(1e-4f, Math.min(0.1f, in.dt));
        final float cos = (float) Math.cos(in.yaw);
        final float sin = (float) Math.sin(in.yaw);
        st.landings.clear();

        final Vector3f home = new Vector3f();

        // ---- sim history ----
        if (!st.init) {
            st.init = true;
            st.lastX = in.x; st.lastZ = in.z; st.lastYaw = in.yaw;
            for (int i = 0; i < 8; i++) {
                BiospiderRig.Leg leg = rig.legs[i];
                toWorld(in, cos, sin, leg.rest().x, leg.rest().z, home);
                plantTarget(in, ground, home, st.plant[i]);
                st.foot[i].set(st.plant[i]);
            }
        }

        // Must run before lastX/lastZ are overwritten just below.
        final float vx = (float) (in.x - st.lastX) / dt;
        final float vz = (float) (in.z - st.lastZ) / dt;
        // An entity that relocates rather than walking arrives in one frame;
        // without a guard the feet would stretch across it for a beat.
        final boolean teleport = vx * vx + vz * vz > 900f;
        final float rawVx = teleport ? 0f : vx;
        final float rawVz = teleport ? 0f : vz;
        // A relocation re-plants every foot around the new position, as on the first frame.
        if (teleport) for (int i = 0; i < 8; i++) {
            toWorld(in, cos, sin, rig.legs[i].rest().x, rig.legs[i].rest().z, home);
            plantTarget(in, ground, home, st.plant[i]);
            st.foot[i].set(st.plant[i]);
            st.swing[i] = -1f;
        }
        st.lastX = in.x; st.lastZ = in.z;
        final float rawYaw = AnimationMath.wrap(in.yaw - st.lastYaw) / dt;
        st.lastYaw = in.yaw;

        st.velX = AnimationMath.damp(st.velX, rawVx, 12f, dt);
        st.velZ = AnimationMath.damp(st.velZ, rawVz, 12f, dt);
        st.yawRate = AnimationMath.damp(st.yawRate, rawYaw, 10f, dt);

        final float walk = (float) Math.sqrt(st.velX * st.velX + st.velZ * st.velZ);
        final boolean moving = walk > 0.25f || Math.abs(st.yawRate) > 0.35f;
        st.still = moving ? 0f : st.still + dt;
        st.alert = AnimationMath.damp(st.alert, in.hasTarget ? 1f : 0f, 3.0f, dt);
        st.rageW = AnimationMath.damp(st.rageW, in.rage ? 1f : 0f, 2.0f, dt);

        final boolean dying = in.death >= 0f;
        // Collapse weight eases in over the first 1.4 s of death.
        final float dieW = dying ? s(in.death / 1.4f) : 0f;

        // ---- effects ----
        final Fx f = new Fx();
        // Death overrides any requested action, so no clip plays while dying.
        final Action act = dying ? Action.NONE : in.action;
        final float at = in.actionTime;
        if (act != Action.NONE) action(act, at, in.time, f);

        // With a target and standing still, hold a front leg raised in guard.
        final float guard = st.alert * (1f - AnimationMath.clamp(walk / 1.2f))
                * (act == Action.NONE && !dying ? 1 : 0);
        if (guard > 0.01f) {
            float side = (float) Math.sin(in.time * 1.7f);
            f.leg(0, 0.62f * guard, 2.4f + side * 0.15f,
                    2.1f + (float) Math.sin(in.time * 2.3f) * 0.25f, 5.0f);
            f.by -= 0.25f * guard;
            f.pitch += 0.06f * guard;
            f.mand += 0.25f * guard;
        }

        // Idle probe. Only fires while standing with no target, and alternates
        // between the two front legs.
        if (!in.hasTarget && st.still > 1.5f && act == Action.NONE && !dying && st.tapLeg < 0) {
            st.tapClock -= dt;
            if (st.tapClock <= 0f) {
                st.tapLeg = ((int) (in.time * 7f) % 2 == 0) ? 0 : 4;
                st.tapTime = 0f;
                // The leg and next interval come from in.time, not a random source. The wait falls
                // in 3.5..6.5 s.
                st.tapClock = 3.5f + (in.time * 13f) % 3.0f;
            }
        }
        float tap = 0f;
        if (st.tapLeg >= 0) {
            st.tapTime += dt;
            // Up and down once over 0.9 s. A target or movement cancels the tap at once.
            tap = (float) Math.sin(Math.min(1f, st.tapTime / 0.9f) * Math.PI);
            if (st.tapTime > 0.9f || in.hasTarget || moving) { st.tapLeg = -1; tap = 0f; }
            else f.headYaw += (st.tapLeg == 0 ? 0.14f : -0.14f) * tap; // head tracks the probing limb
        }

        // Flinch on hit.
        if (in.hurt > 0f && !dying) {
            float h = in.hurt;
            f.bz -= 0.32f * h;
            f.by += 0.10f * h;
            f.roll += 0.07f * h * (float) Math.sin(in.time * 40f);
            f.mand += 0.6f * h;                       // jaw gapes
            f.headPitch -= 0.15f * h;
        }
        // Rage adds a constant tremor.
        f.tremor += 0.28f * st.rageW;

        // Collapse.
        if (dying) {
            f.headPitch += 0.45f * dieW;
            f.abd -= 0.25f * dieW;
            f.mand += 0.9f * (1f - dieW) * s(in.death / 0.2f);
        }

        // ---- footfall ----
        final boolean air = in.airborne && !dying;
        // Step duration from speed; rage shortens the whole cycle.
        final float cadence = AnimationMath.clamp(0.36f - walk * 0.035f, 0.17f, 0.36f)
                * (in.rage ? 0.85f : 1f);
        // Feet are placed where the body will be a little ahead in time, so the
        // plants don't land behind it.
        final float ahead = cadence * 0.9f;
        // How far a foot may drift from its home before it steps; grows with speed.
        final float reach = moving ? AnimationMath.clamp(0.7f + walk * 0.12f, 0.7f, 1.5f) : 0.4f;

        // Count stepping feet first; settling waits until none are stepping.
        st.swinging = 0;
        // Counted before the loop so reposition sees feet already stepping from earlier frames. It
        // is recounted after landing below because landing clears every swing.
        for (int i = 0; i < 8; i++) if (st.swing[i] >= 0f) st.swinging++;

        for (int i = 0; i < 8; i++) {
            BiospiderRig.Leg leg = rig.legs[i];
            // Gait group is the parity of pair index plus side. A positive-side leg at index 0 is
            // group 0, the negative-side leg at index 0 is group 1, and the positive-side leg at
            // index 1 is group 1. Groups therefore alternate both along a side and across the
            // body.
            int grp = (leg.index() + (leg.side() > 0 ? 0 : 1)) & 1;
            // A pair held by a gesture, or the tapping leg, never starts a step. Its plant is held
            // and the gesture blend further down moves the foot instead.
            boolean lead = f.legW[leg.index()] > 0.02f || i == st.tapLeg;

            // Turn the anchor before translating it, so a spin leads the feet too.
            float a = st.yawRate * ahead;
            float turnCos = (float) Math.cos(a), turnSin = (float) Math.sin(a);
            float ax = leg.rest().x, az = leg.rest().z;
            toWorld(in, cos, sin, ax * turnCos - az * turnSin, ax * turnSin + az * turnCos, home);
            home.x += st.velX * ahead;
            home.z += st.velZ * ahead;

            // Airborne or dying cancels any step in progress, and the foot falls back to its
            // plant. In the air the plant is overwritten below every frame.
            if (air || dying) {
                st.swing[i] = -1f;
            } else if (st.swing[i] < 0f && !lead) {
                float dx = home.x - st.plant[i].x, dz = home.z - st.plant[i].z;
                float d = (float) Math.sqrt(dx * dx + dz * dz);

                // Legs already stepping: any in the other gait group, or an
                // adjacent leg on the same side.
                boolean otherGroupBusy = false, neighbourBusy = false;
                for (int k = 0; k < 8; k++) {
                    if (st.swing[k] < 0f) continue;
                    BiospiderRig.Leg o = rig.legs[k];
                    if (((o.index() + (o.side() > 0 ? 0 : 1)) & 1) != grp) otherGroupBusy = true;
                    if (o.side() == leg.side() && Math.abs(o.index() - leg.index()) == 1) neighbourBusy = true;
                }

                // At rest, re-settle a drifted foot one at a time; while walking,
                // alternate gait groups; a far-off foot always steps unless a
                // neighbour is up.
                boolean reposition = !moving && st.still > 0.35f && d > reach && st.swinging == 0;
                boolean step = moving && d > reach && !otherGroupBusy && !neighbourBusy;
                // Rescue ignores otherGroupBusy and moving, so a plant left more than 2.6 units behind,
                // such as after a spin, steps even out of gait. It still waits for an adjacent
                // same-side leg.
                boolean rescue = d > 2.6f && !neighbourBusy;

                if (reposition || step || rescue) {
                    st.swing[i] = 0f;
                    st.swingDur[i] = reposition ? 0.42f : cadence;
                    st.from[i].set(st.plant[i]);
                    plantTarget(in, ground, home, st.to[i]);
                    st.swinging++;
                }
            }

            // A step started this frame advances in the same pass, so swing never stays exactly 0
            // for a frame.
            if (st.swing[i] >= 0f) {
                st.swing[i] += dt / st.swingDur[i];
                if (st.swing[i] >= 1f) {
                    st.swing[i] = -1f;
                    st.plant[i].set(st.to[i]);
                    st.landings.add(new Vector3f(st.plant[i]));
                }
            }
        }

        // Landed: re-plant every foot slightly wider than rest.
        if (st.wasAirborne && !air && !dying) {
            for (int i = 0; i < 8; i++) {
                BiospiderRig.Leg leg = rig.legs[i];
                toWorld(in, cos, sin, leg.rest().x * 1.06f, leg.rest().z * 1.06f, home);
                plantTarget(in, ground, home, st.plant[i]);
                st.swing[i] = -1f;
                st.landings.add(new Vector3f(st.plant[i]));
            }
            f.shake = Math.max(f.shake, 0.8f);
        }
        st.wasAirborne = air;
        st.swinging = 0;
        for (int i = 0; i < 8; i++) if (st.swing[i] >= 0f) st.swinging++;

        // ---- foot world targets ----
        for (int i = 0; i < 8; i++) {
            BiospiderRig.Leg leg = rig.legs[i];
            Vector3f target = st.foot[i];

            if (st.swing[i] >= 0f) {
                float p = st.swing[i];
                // The lift follows sin(pi*p), peaking at p = 0.5 with height 0.6 + walk*0.09. At
                // walk 4 that peak is 0.96 above the straight line from plant to target.
                target.set(st.from[i]).lerp(st.to[i], s(p));
                target.y += (float) Math.sin(p * Math.PI) * (0.6f + walk * 0.09f);
            } else {
                target.set(st.plant[i]);
            }

            if (air) {
                // Legs fold in under the belly while airborne.
                float fold = act == Action.LEAP ? s((at - 0.4f) / 0.2f) * (1f - s((at - 0.75f) / 0.12f)) : 0.6f;
                toWorld(in, cos, sin, leg.rest().x * (1f - 0.35f * fold),
                        leg.rest().z * (1f - 0.3f * fold), target);
                target.y = (float) in.y + 0.10f + fold * 0.9f;
                st.plant[i].set(target); // so the leg doesn't yank at touch-down
            }

            // The idle probe moves its foot, not a bone's rotation.
            if (i == st.tapLeg && tap > 0f) {
                Vector3f tapTarget = toWorld(in, cos, sin, leg.side() * 2.8f, 5.1f, new Vector3f());
                tapTarget.y = (float) in.y + 0.9f + tap * 0.5f;
                target.lerp(tapTarget, tap * 0.8f);
            }

            // Gesture drawing pulls the foot toward its anatomical target.
            float w = f.legW[leg.index()];
            if (w > 0f) {
                Vector3f t = f.legT[leg.index()];
                Vector3f gw = toWorld(in, cos, sin, leg.side() * t.x, t.z, new Vector3f());
                // A gesture target with height below 0.05 means "on the ground" and snaps to the
                // floor under it. Otherwise the height is taken relative to the root.
                gw.y = (t.y < 0.05f)
                        ? (float) ground.floor(gw.x, in.y + 2.0, gw.z)
                        : (float) in.y + t.y;
                target.lerp(gw, w);
            }

            if (dying) {
                // Every foot curls in and up, twitching as it goes.
                float twitch = (float) Math.sin(in.time * 23f + i * 1.7f) * 0.25f
                        * (1f - s((in.death - 0.6f) / 1.6f));
                Vector3f t = toWorld(in, cos, sin, leg.side() * (2.0f + twitch),
                        leg.rest().z * 0.42f, new Vector3f());
                t.y = (float) in.y + 0.50f + 0.9f * dieW + twitch;
                target.lerp(t, dieW);
            }
        }

        // ---- body bones ----

        // Body height, pitch and roll all come from the grounded feet' world-Y
        // (a stepping foot votes with its landing height); legs held up in a
        // gesture don't vote.
        float hsum = 0f, fs = 0f, bs = 0f, ls = 0f, rs = 0f;
        int fc = 0, bc = 0, lc = 0, rc = 0, stance = 0;
        for (int i = 0; i < 8; i++) {
            BiospiderRig.Leg leg = rig.legs[i];
            // Legs raised by a gesture above weight 0.3 are left out. If every leg is excluded,
            // avg falls back to 0 and the body rides at rest height over the root.
            if (f.legW[leg.index()] > 0.3f) continue;
            // A stepping foot votes with the height it is stepping to, so the body starts rising
            // or dropping toward new terrain during the swing rather than after it lands.
            float fy = (st.swing[i] >= 0f ? st.to[i].y : st.plant[i].y) - (float) in.y;
            hsum += fy; stance++;
            if (leg.index() <= 1) { fs += fy; fc++; } else { bs += fy; bc++; }
            if (leg.side() > 0) { ls += fy; lc++; } else { rs += fy; rc++; }
        }
        float avg = stance > 0 ? hsum / stance : 0f;
        // 5.0 and 9.0 act as fixed front-back and left-right baselines. Front feet 0.5 above back
        // feet give atan2(0.5, 5) ≈ 0.0997, negated to raise the nose under rotateX. Both need at
        // least one voting foot on each end.
        float planePitch = (fc > 0 && bc > 0) ? (float) -Math.atan2(fs / fc - bs / bc, 5.0) : 0f;
        float planeRoll = (lc > 0 && rc > 0) ? (float) Math.atan2(ls / lc - rs / rc, 9.0) : 0f;

        // Death settles the belly toward the ground rather than holding altitude.
        float restY = rig.ride - (dying ? (rig.ride - 0.8f) * s(in.death / 1.8f) : 0f);
        float bodyY = air ? (float) in.y + rig.ride - 0.3f : (float) in.y + avg + restY;
        // NaN marks "never set", so the first frame and every airborne frame snap to the target.
        // Damping starts again from the landing height.
        if (Float.isNaN(st.bodyY) || air) st.bodyY = bodyY;
        else st.bodyY = AnimationMath.damp(st.bodyY, bodyY, 9.0f, dt);

        // As more feet leave the ground, the body settles a touch.
        float load = -0.08f * st.swinging / 4f;
        float side = moving ? (float) Math.sin(in.time * 9f) * 0.03f : 0f;
        float breathe = (float) Math.sin(in.time * (1.4f + st.alert * 0.8f + st.rageW * 0.6f));

        float tremor = f.tremor;
        // 47 and 53 Hz keep the two jitter axes from lining up into a repeating diagonal.
        float jx = (float) Math.sin(in.time * 47f) * 0.045f * tremor;
        float jz = (float) Math.sin(in.time * 53f + 1f) * 0.035f * tremor;

        // Lean with forward speed.
        float vLocal = -st.velX * sin + st.velZ * cos;
        float lean = AnimationMath.clamp(vLocal * 0.025f, -0.08f, 0.12f);

        float bp = planePitch + lean + f.pitch + breathe * 0.012f + jz * 0.5f;
        // The body counter-rolls against the turn rate, capped at ±0.08 rad.
        float br = planeRoll + f.roll + side + jx * 0.6f - AnimationMath.clamp(st.yawRate * 0.04f, -0.08f, 0.08f);
        float by = st.bodyY - (float) in.y + f.by + load + breathe * 0.05f + jz;

        Matrix4f thorax = new Matrix4f()
                .translate(f.bx + jx, by, f.bz)
                .rotateY(f.yaw + (float) Math.sin(in.time * 0.5f) * 0.02f)
                .rotateX(bp)
                .rotateZ(br);
        set(out[0], thorax);

        float ap = rig.abdomenPitch + f.abd + st.alert * 0.12f + breathe * 0.02f;
        float s = f.abdScale + breathe * 0.012f;
        Matrix4f abd = new Matrix4f(thorax)
                .translate(rig.abdomenPivot)
                .rotateX(ap)
                .rotateZ((float) Math.sin(in.time * 0.9f) * 0.03f + jx * 0.8f)
                // Volume-hold: Y takes the full scale, X and Z less of it.
                .scale(1f + (s - 1f) * 0.8f, s, 1f + (s - 1f) * 0.6f);
        set(out[rig.abdomen], abd);

        // ---- head / gaze ----
        float yaw = in.hasTarget ? AnimationMath.clamp(in.lookYaw, -0.75f, 0.75f)
                : (float) Math.sin(in.time * 0.45f) * 0.35f;
        float pitch = in.hasTarget ? AnimationMath.clamp(in.lookPitch, -0.45f, 0.5f)
                : (float) Math.sin(in.time * 0.3f) * 0.08f;
        st.lookYaw = AnimationMath.damp(st.lookYaw, dying ? 0f : yaw, 5.0f, dt);
        st.lookPitch = AnimationMath.damp(st.lookPitch, dying ? 0f : pitch, 5.0f, dt);
        float hy = st.lookYaw * 0.7f + f.headYaw;
        float hr = (float) Math.sin(in.time * 1.05f) * 0.025f + jx;
        float hp = st.lookPitch * 0.7f + f.headPitch + (float) Math.sin(in.time * 1.3f) * 0.02f;

        Matrix4f head = headMatrix(rig, thorax, hy, hp, hr);
        // Keep the snout above the floor: pitch the head back in up to six steps
        // until it clears.
        float floor = (float) (ground.floor(in.x, in.y + 2.0, in.z) - in.y);
        for (int k = 0; k < 6; k++) {
            Vector3f snout = head.transformPosition(new Vector3f(0f, -1.35f, 2.0f));
            float need = (snout.y - floor) - 0.12f;
            if (need >= 0f) break;
            hp -= Math.min(0.25f, -need * 0.35f);
            head = headMatrix(rig, thorax, hy, hp, hr);
        }
        set(out[rig.head], head);
        // The mouth is taken from the head after the floor correction, so it matches the published
        // head bone, then carried from rig-local into world space.
        head.transformPosition(new Vector3f(rig.maw), st.maw);
        float mawY = st.maw.y;
        toWorld(in, cos, sin, st.maw.x, st.maw.z, st.maw);
        st.maw.y = (float) in.y + mawY;

        // ---- mandibles ----
        float chew = (float) Math.sin(in.time * (2.1f + st.alert * 4f + st.rageW * 6f));
        for (BiospiderRig.Mandible m : rig.mandibles) {
            // Resting gape grows with alert. f.mand carries action and flinch jaw motion on top.
            float open = 0.05f + st.alert * 0.12f
                    + chew * (0.05f + st.alert * 0.08f)
                    + f.mand * 0.55f;
            Matrix4f mm = new Matrix4f(head)
                    .translate(m.pivot())
                    .rotateY(m.side() * open)
                    .rotateX(-f.mand * 0.25f + chew * 0.03f);
            set(out[m.bone()], mm);
        }

        // ---- legs, solved in rig-local space ----
        st.clamped = 0;
        Vector3f anchor = new Vector3f();
        Vector3f local = new Vector3f();
        for (int i = 0; i < 8; i++) {
            BiospiderRig.Leg leg = rig.legs[i];
            // The anchor comes through the thorax matrix and the foot through toLocal, so both are
            // in rig-local space before the solve.
            thorax.transformPosition(new Vector3f(leg.anchor()), anchor);
            toLocal(in, cos, sin, st.foot[i], local);
            // Every target is raised by FOOT_LIFT before solving, so terrain-height plants end
            // with the tip that much above the sampled floor.
            local.y += FOOT_LIFT;

            // Pole above the hip and a little outward, so the knee bends up and out.
            Vector3f outward = new Vector3f(local.x - anchor.x, 0f, local.z - anchor.z);
            // When the foot sits directly under the hip the outward direction is undefined, so the
            // leg's side axis is used instead.
            if (outward.lengthSquared() < 1e-4f) outward.set(leg.side(), 0f, 0f);
            outward.normalize();
            Vector3f pole = new Vector3f(anchor)
                    .add(new Vector3f(outward).mul(1.2f))
                    .add(0f, 5.0f, 0f);

            AnimationMath.Limb sol = AnimationMath.solve(anchor, local,
                    leg.femurLen(), leg.tibiaLen(), pole);
            if (sol.clamped()) st.clamped++;

            // Bind frames: local Z along the segment, Y biased toward the knee.
            Vector3f dir = new Vector3f(sol.end()).sub(anchor).normalize();
            Vector3f biasUp = new Vector3f(sol.joint()).sub(anchor);
            // Removes the component along the segment, leaving the knee offset perpendicular to
            // it. If the limb is straight this is near zero and world up is used.
            biasUp.sub(new Vector3f(dir).mul(biasUp.dot(dir)));
            if (biasUp.lengthSquared() < 1e-6f) biasUp.set(0f, 1f, 0f);
            else biasUp.normalize();

            set(out[leg.femur()], segment(anchor, sol.joint(), biasUp));
            set(out[leg.tibia()], segment(sol.joint(), sol.end(), biasUp));

            // Coxa: swing the limb out to its side.
            float hipYaw = (float) Math.atan2(outward.x, outward.z);
            set(out[leg.coxa()], new Matrix4f()
                    .translate(anchor)
                    .rotateY(hipYaw)
                    .rotateX(bp * 0.5f));
        }

        // ---- ember ----
        st.glow = AnimationMath.clamp(0.55f + st.alert * 0.2f + st.rageW * 0.25f
                + (float) Math.sin(in.time * (2f + st.rageW * 5f)) * 0.1f
                + (act == Action.ROAR || act == Action.SPIT ? 0.2f : 0f))
                * (dying ? 1f - dieW * 0.85f : 1f);
        st.shake = f.shake;
    }

    // ================= targets =================

    /** World-space ground sample under {@code home}, nudged toward the best nearby
     *  footing. A target is held for an entire stance, so this is the one place
     *  terrain is sampled for a foot. */
    private static void plantTarget(Input in, Ground g, Vector3f home, Vector3f out) {
        // Terrain is searched from two units above the root, so steps up to that height above the
        // body can be found.
        double y = g.floor(home.x, in.y + 2.0, home.z);
        out.set(home.x, (float) y, home.z);

        // Seek a higher rim if one is close: feet wrap over lips rather than
        // stabbing into them.
        double best = y, bx = 0, bz = 0;
        // Eight probes 45° apart at radius 0.45. Only a surface at least 0.05 higher than the best
        // so far counts. The foot then moves 0.75 toward the highest one and takes the floor
        // there.
        for (int k = 0; k < 8; k++) {
            double ang = k * Math.PI / 4;
            double dx = Math.cos(ang), dz = Math.sin(ang);
            double hy = g.floor(home.x + dx * 0.45, in.y + 2.0, home.z + dz * 0.45);
            if (hy > best + 0.05) { best = hy; bx = dx; bz = dz; }
        }
        if (best > y + 0.05) {
            double nx = home.x + bx * 0.75, nz = home.z + bz * 0.75;
            out.set((float) nx, (float) g.floor(nx, in.y + 2.0, nz), (float) nz);
        }
    }

    private static Matrix4f headMatrix(BiospiderRig rig, Matrix4f thorax,
                                       float yaw, float pitch, float roll) {
        return new Matrix4f(thorax).translate(rig.neck)
                .rotateY(yaw).rotateX(pitch).rotateZ(roll);
    }

    // ================= plumbing =================

    /** Column-major basis for a segment from {@code a} to {@code b}, biased toward
     *  {@code biasUp}. Local +Z runs along the segment. */
    private static Matrix4f segment(Vector3f a, Vector3f b, Vector3f biasUp) {
        Vector3f z = new Vector3f(b).sub(a);
        if (z.lengthSquared() < 1e-8f) z.set(0, 0, 1); else z.normalize();
        Vector3f y = new Vector3f(biasUp).sub(new Vector3f(z).mul(biasUp.dot(z)));
        if (y.lengthSquared() < 1e-8f) y.set(0, 1, 0); else y.normalize();
        Vector3f x = new Vector3f(y).cross(z).normalize();
        return new Matrix4f(
                x.x, x.y, x.z, 0f,
                y.x, y.y, y.z, 0f,
                z.x, z.y, z.z, 0f,
                a.x, a.y, a.z, 1f);
    }

    private static void set(float[] dst, Matrix4f m) { m.get(dst); }

    /** Anatomical (+X out the flank, +Z fwd) -> world, horizontal only; Y is 0. */
    static Vector3f toWorld(Input in, float cos, float sin, float ax, float az, Vector3f out) {
        out.x = (float) in.x + ax * cos - az * sin;
        out.y = 0f;
        out.z = (float) in.z + ax * sin + az * cos;
        return out;
    }

    /** World -> rig-local (+Z fwd). Inverse of {@link #toWorld}'s horizontal part. */
    static Vector3f toLocal(Input in, float cos, float sin, Vector3f w, Vector3f out) {
        float dx = w.x - (float) in.x, dz = w.z - (float) in.z;
        out.x = dx * cos + dz * sin;
        out.y = w.y - (float) in.y;
        out.z = -dx * sin + dz * cos;
        return out;
    }
}
