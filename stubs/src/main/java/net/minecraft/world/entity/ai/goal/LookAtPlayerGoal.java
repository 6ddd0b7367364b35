package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's LookAtPlayerGoal: only what Peldadex calls. */
public class LookAtPlayerGoal extends Goal {
    private static final float CHANCE = 0.02F;
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float range;
    private Entity lookAt;
    private int lookTime;

    /** range: how far away, in blocks, the entity may be. */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float range) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.range = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    /** Now and then picks the mob's target, else the nearest entity of the type within range, to look at for 2 to 4 seconds. */
    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= CHANCE) return false;
        lookAt = mob.m_5448_();
        if (lookAt == null) {
            lookAt = mob.m_9236_().m_6443_(lookAtType, mob.m_20191_().m_82377_(range, 3.0, range),
                            e -> e != mob && e.m_6084_() && !e.m_5833_() && mob.m_20280_(e) <= range * range)
                    .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        }
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && mob.m_20280_(lookAt) <= range * range && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
        lookTime--;
    }
}
