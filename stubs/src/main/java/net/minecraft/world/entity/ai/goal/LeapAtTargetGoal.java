package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's LeapAtTargetGoal: only what Peldadex calls. */
public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float upward;

    /** upward: the leap's upward speed. */
    public LeapAtTargetGoal(Mob mob, float upward) {
        this.mob = mob;
        this.upward = upward;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    /** Now and then, from the ground, when the target is 2 to 4 blocks away. */
    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || !mob.m_20096_()) return false;
        double distance = mob.m_20280_(target);
        return distance >= 4.0 && distance <= 16.0 && mob.m_217043_().m_188503_(5) == 0;
    }

    /** Goes on until the mob lands. */
    @Override
    public boolean m_8045_() {
        return !mob.m_20096_();
    }

    /** Pushes the mob toward the target and up. */
    @Override
    public void m_8056_() {
        LivingEntity target = mob.m_5448_();
        Vec3 motion = mob.m_20184_();
        Vec3 toward = new Vec3(target.m_20185_() - mob.m_20185_(), 0.0, target.m_20189_() - mob.m_20189_());
        if (toward.m_82556_() > 1.0E-7) toward = toward.m_82541_().m_82490_(0.4).m_82549_(motion.m_82490_(0.2));
        mob.m_20334_(toward.f_82479_, upward, toward.f_82481_);
    }
}
