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

    /** Turns the head toward a point. */
    public void m_24946_(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        looking = true;
    }

    /** Stand-in: turns the head toward the wanted point, at most the set speeds, for one tick. */
    public void tick() {
        if (!looking) return;
        looking = false;
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20188_(), dz = wantedZ - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.f_20885_ = Mth.m_14148_(mob.f_20885_, yaw, yawSpeed);
        mob.setPitch(Mth.m_14148_(mob.m_146909_(), pitch, pitchSpeed));
    }
}
