package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Stand-in only: what the target goals share: who may be a target, and keeping the one chosen. */
abstract class TargetGoal extends Goal {
    protected final Mob mob;
    private final boolean mustSee;
    private final int unseenMemory;
    protected LivingEntity target;
    private int unseenTicks;

    /** A goal that keeps its target while it stays valid and in range, and, when it must see it, out of sight no longer than the memory. */
    TargetGoal(Mob mob, boolean mustSee, int unseenMemory) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.unseenMemory = unseenMemory;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Whether the mob may take the entity as its target: alive, not itself, attackable, not allied, not a creative or spectating player. */
    protected boolean canTarget(LivingEntity entity) {
        if (entity == null || entity == mob || !entity.m_6084_()) return false;
        if (entity instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        return mob.m_6779_(entity) && !mob.m_7307_(entity);
    }

    /** How far the mob looks for and follows targets. */
    protected double followRange() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        unseenTicks = 0;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        double range = followRange();
        if (current == null || current != target || !canTarget(current) || mob.m_20280_(current) > range * range) return false;
        if (!mustSee || mob.m_21574_().m_148306_(target)) {
            unseenTicks = 0;
            return true;
        }
        return ++unseenTicks <= unseenMemory;
    }

    @Override
    public void m_8041_() {
        if (mob.m_5448_() == target) mob.m_6710_(null);
        target = null;
    }
}
