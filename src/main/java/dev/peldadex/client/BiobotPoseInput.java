/*
 * Mutable per-frame inputs that BiobotAnimator.animate reads; x, y and z are doubled before they
 * reach the scarf simulation.
 */
package dev.peldadex.client;

public final class BiobotPoseInput {
    public double x;
    public double y;
    public double z;
    public float bodyYaw;
    public float time;
    public int seed;

    public float aim;
    public float combat;
    public float crouch;
    public float recoil;
    public float lookYaw;
    public float lookPitch;
    public boolean reloading;
    public float reloadProgress;
    /**
     * −1 means no melee swing; animate layers the swing only for values of 0 and above.
     */
    public float melee = -1F;
    public float hurt;
    public boolean onGround = true;
    public boolean hasTarget;
    public double tx;
    public double ty;
    public double tz;
    public boolean frozen;
}
