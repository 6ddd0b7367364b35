/*
 * Strolls to random reachable dry spots at the mob's own height; Minecraft's goal also varies
 * height and won't start while the mob carries passengers.
 */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;

/** Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: only what Peldadex calls. */
public class WaterAvoidingRandomStrollGoal extends Goal {
    private static final int CHANCE = 120;
    private static final int RANGE = 10;
    private final PathfinderMob mob;
    private final double speed;
    private Path path;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    /** Now and then picks a spot up to 10 blocks away that a path reaches and that holds no water. */
    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188503_(CHANCE) != 0) return false;
        for (int i = 0; i < 10; i++) {
            BlockPos spot = mob.m_20183_().m_7918_(mob.m_217043_().m_188503_(2 * RANGE + 1) - RANGE, 0,
                    mob.m_217043_().m_188503_(2 * RANGE + 1) - RANGE);
            Path candidate = mob.m_21573_().m_7864_(spot, 1);
            if (candidate.size() > 0 && mob.m_9236_().m_6425_(candidate.node(candidate.size() - 1)).m_76178_()) {
                path = candidate;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        mob.m_21573_().m_26536_(path, speed);
        path = null;
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
