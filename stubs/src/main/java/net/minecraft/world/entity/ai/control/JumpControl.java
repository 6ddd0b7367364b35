package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's JumpControl: only what Peldadex calls. */
public class JumpControl {
    private static final double SWIM_UP = 0.04;
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** Makes the mob jump on its next movement tick. */
    public void m_24901_() {
        jump = true;
    }

    /** Stand-in: one tick. The mob holds the jump only on the tick it was asked; in water a jump swims it upward. */
    public void tick() {
        boolean inWater = jump && mob.m_20069_();
        mob.setJumping(jump && !inWater);
        if (inWater) {
            Vec3 motion = mob.m_20184_();
            mob.m_20334_(motion.f_82479_, motion.f_82480_ + SWIM_UP, motion.f_82481_);
        }
        jump = false;
    }
}
