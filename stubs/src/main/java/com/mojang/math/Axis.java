package com.mojang.math;

import org.joml.Quaternionf;

/** Stand-in for Minecraft's Axis: only what Peldadex calls. */
@FunctionalInterface
public interface Axis {
    /** Rotation about +X (pitch). */
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    /** Rotation about +Y (yaw). */
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);
    /** Rotation about +Z (roll). */
    Axis f_252403_ = r -> new Quaternionf().rotationZ(r);

    /** A rotation by the given angle in radians. */
    Quaternionf m_252961_(float radians);

    /** A rotation by the given angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
