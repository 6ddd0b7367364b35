package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Stand-in for Minecraft's HurtByTargetGoal: only what Peldadex calls. */
public class HurtByTargetGoal extends Goal {
    private static final int UNSEEN_MEMORY = 300;
    private final PathfinderMob mob;
    private final List<Class<?>> ignored;
    private boolean alertOthers;
    private List<Class<?>> notAlerted = List.of();
    private LivingEntity target;
    private int lastHurtTime = -1, unseenTicks;

    /** Ignores attackers of the given types. */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        this.mob = mob;
        this.ignored = List.of(ignored);
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** Also sets the attacker as target of nearby mobs of the same kind, except the given types. */
    public HurtByTargetGoal m_26044_(Class<?>... notAlerted) {
        this.alertOthers = true;
        this.notAlerted = List.of(notAlerted);
        return this;
    }

    /** Starts on a new hit from a valid attacker that is not of an ignored type. */
    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        if (attacker == null || mob.m_21213_() == lastHurtTime) return false;
        for (Class<?> type : ignored) {
            if (type.isInstance(attacker)) return false;
        }
        return TargetRules.canTarget(mob, attacker);
    }

    @Override
    public void m_8056_() {
        target = mob.m_21188_();
        lastHurtTime = mob.m_21213_();
        unseenTicks = 0;
        mob.m_6710_(target);
        if (alertOthers) alert();
    }

    /** Sets the attacker as target of the mob's own kind within follow range that have none and are not its allies. */
    private void alert() {
        double range = TargetRules.followRange(mob);
        for (Mob other : mob.m_9236_().m_6443_(mob.getClass(), mob.m_20191_().m_82377_(range, 10.0, range),
                o -> o != mob && o.m_5448_() == null && !o.m_7307_(target))) {
            if (notAlerted.stream().noneMatch(type -> type.isInstance(other))) other.m_6710_(target);
        }
    }

    /** Keeps the attacker while it stays valid, in range and out of sight no longer than 15 seconds. */
    @Override
    public boolean m_8045_() {
        if (!TargetRules.stillValid(mob, target)) return false;
        if (mob.m_21574_().m_148306_(target)) {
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
