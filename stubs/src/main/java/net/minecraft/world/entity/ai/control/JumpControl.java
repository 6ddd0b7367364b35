package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's JumpControl: only what Peldadex calls. */
public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** Makes the mob jump on its next movement tick. */
    public void m_24901_() {
        jump = true;
    }

    /** Stand-in: passes this tick's jump to the mob. */
    public void tick() {
        mob.setJumping(jump);
        jump = false;
    }
}
