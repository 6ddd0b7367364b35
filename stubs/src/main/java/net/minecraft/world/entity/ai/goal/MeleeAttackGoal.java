package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's MeleeAttackGoal: only what Peldadex calls. */
public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;
    private final PathfinderMob mob;
    private final double speed;
    private final boolean followUnseen;
    private int cooldown, repathDelay;

    /** followUnseen: keep chasing a target the mob cannot see. */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        this.mob = mob;
        this.speed = speed;
        this.followUnseen = followUnseen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean attackable(LivingEntity target) {
        return target != null && target.m_6084_() && !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
    }

    /** Runs while the mob has a live target that is not a creative or spectating player. */
    @Override
    public boolean m_8036_() {
        return attackable(mob.m_5448_());
    }

    /** Goes on while the target is attackable and, unless chased unseen, seen or still being walked to. */
    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return attackable(target) && (followUnseen || mob.m_21574_().m_148306_(target) || !mob.m_21573_().m_26571_());
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speed);
        repathDelay = 0;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /** Faces the target, walks to it again every few ticks, and strikes when in reach and off cooldown. */
    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) return;
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distance = mob.m_20280_(target);
        if (--repathDelay <= 0 && (followUnseen || mob.m_21574_().m_148306_(target))) {
            repathDelay = 4 + mob.m_217043_().m_188503_(7) + (distance > 1024 ? 10 : distance > 256 ? 5 : 0);
            if (!mob.m_21573_().m_5624_(target, speed)) repathDelay += 15;
        }
        if (cooldown > 0) cooldown--;
        double reach = mob.m_20205_() * 2.0F * mob.m_20205_() * 2.0F + target.m_20205_();
        if (distance <= reach && cooldown <= 0) {
            cooldown = ATTACK_INTERVAL;
            mob.m_7327_(target);
        }
    }
}
