package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** Stand-in only: the checks the target goals share. */
final class TargetRules {
    private TargetRules() {
    }

    /** Whether the mob may take the entity as its target: alive, not itself, attackable, not allied, not a creative or spectating player. */
    static boolean canTarget(Mob mob, LivingEntity target) {
        if (target == null || target == mob || !target.m_6084_()) return false;
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        return mob.m_6779_(target) && !mob.m_7307_(target);
    }

    /** How far the mob looks for and follows targets. */
    static double followRange(Mob mob) {
        return mob.m_21133_(Attributes.f_22277_);
    }

    /** Whether the mob's current target is still the one a goal chose, valid and within follow range. */
    static boolean stillValid(Mob mob, LivingEntity chosen) {
        LivingEntity target = mob.m_5448_();
        double range = followRange(mob);
        return target != null && target == chosen && canTarget(mob, target) && mob.m_20280_(target) <= range * range;
    }
}
