package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's BreakDoorGoal: only what Peldadex calls. */
public class BreakDoorGoal extends Goal {
    public BreakDoorGoal(Mob mob, Predicate<Difficulty> allowed) {
    }

    /** The stand-in's blocks include no doors, so there is never one in the way. */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
