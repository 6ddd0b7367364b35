package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's OpenDoorGoal: only what Peldadex calls. */
public class OpenDoorGoal extends Goal {
    private final Mob mob;
    private final boolean closeAfter;

    public OpenDoorGoal(Mob mob, boolean closeAfter) {
        this.mob = mob;
        this.closeAfter = closeAfter;
    }

    @Override
    public boolean m_8036_() {
        throw new UnsupportedOperationException("stand-in: OpenDoorGoal check");
    }
}
