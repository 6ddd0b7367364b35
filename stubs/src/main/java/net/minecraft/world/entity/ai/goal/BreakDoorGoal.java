package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's BreakDoorGoal: only what Peldadex calls. */
public class BreakDoorGoal extends Goal {
    private final Mob mob;
    private final Predicate<Difficulty> allowed;

    public BreakDoorGoal(Mob mob, Predicate<Difficulty> allowed) {
        this.mob = mob;
        this.allowed = allowed;
    }

    @Override
    public boolean m_8036_() {
        throw new UnsupportedOperationException("stand-in: BreakDoorGoal check");
    }
}
