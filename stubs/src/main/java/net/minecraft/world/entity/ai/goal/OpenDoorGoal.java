package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's OpenDoorGoal: only what Peldadex calls. */
public class OpenDoorGoal extends Goal {
    /** closeAfter: shut the door again once through. */
    public OpenDoorGoal(Mob mob, boolean closeAfter) {
    }

    /** The stand-in's blocks include no doors, so there is never one in the way. */
    @Override
    public boolean m_8036_() {
        return false;
    }
}
