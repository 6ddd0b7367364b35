package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's DamageSources: only what Peldadex calls. */
public class DamageSources {
    private static final Holder<DamageType> GENERIC = Holder.direct(new DamageType("generic"));
    private static final Holder<DamageType> MAGIC = Holder.direct(new DamageType("magic"));
    private static final Holder<DamageType> THROWN = Holder.direct(new DamageType("thrown"));
    private static final Holder<DamageType> MOB = Holder.direct(new DamageType("mob"));

    static {
        DamageTypeTags.f_268524_.add(THROWN.m_203334_());   // as the game's tag data has it
    }

    /** Plain damage without a cause. */
    public DamageSource m_269264_() {
        return new DamageSource(GENERIC, null, null);
    }

    /** Damage from an effect, without a cause. */
    public DamageSource m_269425_() {
        return new DamageSource(MAGIC, null, null);
    }

    /** A thrown projectile hitting, on behalf of its thrower. */
    public DamageSource m_269299_(Entity projectile, Entity thrower) {
        return new DamageSource(THROWN, projectile, thrower);
    }

    /** A mob's melee blow. */
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(MOB, attacker, attacker);
    }
}
