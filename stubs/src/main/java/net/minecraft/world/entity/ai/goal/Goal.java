package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** Stand-in for Minecraft's Goal: only what Peldadex calls. */
public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** Whether the goal should start now. */
    public abstract boolean m_8036_();

    /** Whether the running goal should keep going; by default the start condition again. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** Called when the goal starts. */
    public void m_8056_() {
    }

    /** Called when the goal stops. */
    public void m_8041_() {
    }

    /** Called each time the goal runs while active. */
    public void m_8037_() {
    }

    /** Whether the goal wants its tick every game tick rather than every other one. */
    public boolean m_183429_() {
        return false;
    }

    /** Replaces the controls this goal claims while it runs. */
    public void m_7021_(EnumSet<Flag> set) {
        flags.clear();
        flags.addAll(set);
    }

    /** The controls this goal claims (read by the goal selector). */
    public EnumSet<Flag> flags() {
        return flags;
    }

    /** A control a goal can claim; two running goals never share one. */
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
