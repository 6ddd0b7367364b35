package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Stand-in for Minecraft's HurtByTargetGoal: only what Peldadex calls. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final List<Class<?>> ignored;
    private boolean alertOthers;
    private List<Class<?>> notAlerted = List.of();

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

    @Override
    public boolean m_8036_() {
        throw new UnsupportedOperationException("stand-in: HurtByTargetGoal check");
    }
}
