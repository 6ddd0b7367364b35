package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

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
}
