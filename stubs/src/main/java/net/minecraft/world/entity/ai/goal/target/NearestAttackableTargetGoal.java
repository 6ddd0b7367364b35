package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's NearestAttackableTargetGoal: only what Peldadex calls. Keeps a target out of sight for up to 3 seconds. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final boolean mustSee;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee, 60);
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    /** Looks for the nearest valid entity of the type (seen, when it must be). */
    @Override
    public boolean m_8036_() {
        double range = followRange();
        target = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0, range),
                        e -> canTarget(e) && mob.m_20280_(e) <= range * range
                                && (!mustSee || mob.m_21574_().m_148306_(e)))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return target != null;
    }
}
