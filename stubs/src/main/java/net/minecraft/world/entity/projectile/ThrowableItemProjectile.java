package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/** Stand-in for Minecraft's ThrowableItemProjectile: only what Peldadex calls. */
public abstract class ThrowableItemProjectile extends Projectile {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    /** Starts the projectile just below the thrower's eyes, owned by the thrower. */
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity thrower, Level level) {
        this(type, level);
        m_6034_(thrower.m_20185_(), thrower.m_20188_() - 0.1, thrower.m_20189_());
        m_5602_(thrower);
    }

    /** The item this projectile shows as. */
    protected abstract Item m_7881_();

    /** Downward speed added each tick. */
    protected float m_7139_() {
        return 0.03F;
    }

    /** The item this projectile shows as, as a stack. */
    public ItemStack m_7846_() {
        return new ItemStack(m_7881_());
    }

    /**
     * One tick of flight: on the server, the first block or entity on this tick's path is hit (the
     * projectile moved to the impact point first) unless the impact event is cancelled; then it moves
     * on, turns along its motion, slows by air or water drag and falls by its gravity.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = m_20182_(), motion = m_20184_(), end = start.m_82549_(motion);
        if (!m_9236_().f_46443_) {
            HitResult hit = sweep(start, end);
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                m_146884_(hit.m_82450_());
                m_6532_(hit);
                if (m_213877_()) return;
            }
        }
        m_146884_(end);
        m_37283_();
        Vec3 slowed = motion.m_82490_(m_20069_() ? 0.8 : 0.99);
        m_20256_(isNoGravity() ? slowed : slowed.m_82520_(0, -m_7139_(), 0));
    }
}
