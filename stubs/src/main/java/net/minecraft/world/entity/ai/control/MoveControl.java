package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Stand-in for Minecraft's MoveControl: only what Peldadex calls. */
public class MoveControl {
    private final Mob mob;
    /** Wanted position. */
    protected double f_24975_, f_24976_, f_24977_;
    /** Wanted speed, as a multiple of the movement speed attribute. */
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** Stand-in: asks the mob to walk toward the point on its next move tick. */
    public void setWantedPosition(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        f_24981_ = Operation.MOVE_TO;
    }

    /**
     * Drives the mob toward the wanted position for one tick: turns it (at most 90 degrees) to face the
     * point, walks at the wanted speed, and jumps when the point is a step higher than it can walk up.
     * With no wanted position this tick it stops walking.
     */
    public void m_8126_() {
        mob.m_21570_(0);
        if (f_24981_ != Operation.MOVE_TO) {
            mob.m_21564_(0);
            return;
        }
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - mob.m_20185_(), dy = f_24976_ - mob.m_20186_(), dz = f_24977_ - mob.m_20189_();
        double flat = dx * dx + dz * dz;
        if (flat + dy * dy < 2.5e-7) {
            mob.m_21564_(0);
            return;
        }
        if (flat > 1.0e-4) {
            float yaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F;
            mob.m_146922_(Mth.m_14148_(mob.m_146908_(), yaw, 90.0F));
        }
        float speed = (float) (f_24978_ * mob.m_21133_(Attributes.f_22279_));
        mob.m_7910_(speed);
        mob.m_21564_(speed);
        double reach = Math.max(1.0, mob.m_20205_());
        if (dy > Math.max(0.5, mob.m_274421_()) && (flat < reach * reach || mob.f_19862_)) mob.m_21569_().m_24901_();
    }

    /** What the control is doing this tick. */
    public enum Operation {
        WAIT, MOVE_TO
    }
}
