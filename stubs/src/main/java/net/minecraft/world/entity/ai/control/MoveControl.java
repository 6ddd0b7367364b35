package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Stand-in for Minecraft's MoveControl: only what Peldadex calls. */
public class MoveControl {
    private final Mob mob;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** Drives the mob toward the wanted position for one tick. */
    public void m_8126_() {
        throw new UnsupportedOperationException("stand-in: MoveControl tick");
    }

    /** What the control is doing this tick. */
    public enum Operation {
        WAIT, MOVE_TO
    }
}
