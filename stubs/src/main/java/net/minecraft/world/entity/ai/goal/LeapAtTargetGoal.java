package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's LeapAtTargetGoal: only what Peldadex calls. */
public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float upward;

    public LeapAtTargetGoal(Mob mob, float upward) {
        this.mob = mob;
        this.upward = upward;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        throw new UnsupportedOperationException("stand-in: LeapAtTargetGoal check");
    }
}
