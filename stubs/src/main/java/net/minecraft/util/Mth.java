package net.minecraft.util;

/** Stand-in for Minecraft's Mth: only what Peldadex calls. */
public class Mth {
    /** Degrees to radians factor. */
    public static final float f_14135_ = (float) (Math.PI / 180.0);

    private Mth() {
    }

    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** Largest int not above the value. */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** atan2(y, x). */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Wraps an angle in degrees into [-180, 180). */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Linear interpolation: start + delta * (end - start). */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** Interpolates angles in degrees along the shorter arc. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * m_14177_(end - start);
    }

    /** Moves current toward goal by at most step. */
    public static float m_14121_(float current, float goal, float step) {
        return current < goal ? Math.min(current + step, goal) : Math.max(current - step, goal);
    }

    /** Turns the angle current toward goal (degrees, shorter arc) by at most step. */
    public static float m_14148_(float current, float goal, float step) {
        return current + m_14036_(m_14177_(goal - current), -step, step);
    }
}
