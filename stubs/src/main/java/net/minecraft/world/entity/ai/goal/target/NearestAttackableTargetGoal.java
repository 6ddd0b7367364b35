package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Stand-in for Minecraft's NearestAttackableTargetGoal: only what Peldadex calls. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private static final int UNSEEN_MEMORY = 60;
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity target;
    private int unseenTicks;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Looks for the nearest valid entity of the type (seen, when it must be). */
    @Override
    public boolean m_8036_() {
        double range = TargetRules.followRange(mob);
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range),
                        e -> TargetRules.canTarget(mob, e) && mob.m_20280_(e) <= range * range
                                && (!mustSee || mob.m_21574_().m_148306_(e)))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
        unseenTicks = 0;
    }

    /** Keeps the target while it stays valid, in range and (when it must be seen) out of sight no longer than 3 seconds. */
    @Override
    public boolean m_8045_() {
        if (!TargetRules.stillValid(mob, target)) return false;
        if (!mustSee || mob.m_21574_().m_148306_(target)) {
            unseenTicks = 0;
            return true;
        }
        return ++unseenTicks <= UNSEEN_MEMORY;
    }

    @Override
    public void m_8041_() {
        if (mob.m_5448_() == target) mob.m_6710_(null);
        target = null;
    }
}
