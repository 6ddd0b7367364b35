package net.minecraft.world.entity.ai.goal.target;

import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/** Stand-in for Minecraft's HurtByTargetGoal: only what Peldadex calls. Keeps the attacker out of sight for up to 15 seconds. */
public class HurtByTargetGoal extends TargetGoal {
    private final List<Class<?>> ignored;
    private boolean alertOthers;
    private List<Class<?>> notAlerted = List.of();
    private int lastHurtTime = -1;

    /** Ignores attackers of the given types. */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob, true, 300);
        this.ignored = List.of(ignored);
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
        return canTarget(attacker);
    }

    @Override
    public void m_8056_() {
        target = mob.m_21188_();
        lastHurtTime = mob.m_21213_();
        super.m_8056_();
        if (alertOthers) alert();
    }

    /** Sets the attacker as target of the mob's own kind within follow range that have none and are not its allies. */
    private void alert() {
        double range = followRange();
        for (Mob other : mob.m_9236_().m_6443_(mob.getClass(), mob.m_20191_().m_82377_(range, 10.0, range),
                o -> o != mob && o.m_5448_() == null && !o.m_7307_(target))) {
            if (notAlerted.stream().noneMatch(type -> type.isInstance(other))) other.m_6710_(target);
        }
    }
}
