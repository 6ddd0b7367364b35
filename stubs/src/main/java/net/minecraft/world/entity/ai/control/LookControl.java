package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's LookControl: only what Peldadex calls. */
public class LookControl {
    private final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected float yawSpeed = 10.0F;
    protected float pitchSpeed = 40.0F;
    protected boolean looking;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Turns the head toward the entity's eyes at most the given degrees per tick. */
    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        this.yawSpeed = yawSpeed;
        this.pitchSpeed = pitchSpeed;
    }

    /** Turns the head toward a point at the default speeds. */
    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yawSpeed = 10.0F;
        pitchSpeed = mob.m_8085_();
        looking = true;
    }

    /**
     * Stand-in: one tick. While asked to look, the head yaw and the pitch turn toward the point (pitch
     * kept within the mob's limit); otherwise the head turns back to the body.
     */
    public void tick() {
        if (!looking) {
            mob.f_20885_ = Mth.m_14148_(mob.f_20885_, mob.f_20883_, 10.0F);
            return;
        }
        looking = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat > 1.0e-5) {
            float yaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F;
            mob.f_20885_ = Mth.m_14148_(mob.f_20885_, yaw, yawSpeed);
        }
        if (flat > 1.0e-5 || Math.abs(dy) > 1.0e-5) {
            float pitch = (float) -Math.toDegrees(Mth.m_14136_(dy, flat));
            float limit = mob.m_8085_();
            mob.setPitch(Mth.m_14036_(Mth.m_14148_(mob.m_146909_(), pitch, pitchSpeed), -limit, limit));
        }
    }
}
