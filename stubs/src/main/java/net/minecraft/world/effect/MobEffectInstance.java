package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's MobEffectInstance: only what Peldadex calls. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** The amplifier (level minus one). */
    public int m_19564_() {
        return amplifier;
    }

    /** The effect (stand-in). */
    public MobEffect getEffect() {
        return effect;
    }

    /** Remaining ticks (stand-in). */
    public int getDuration() {
        return duration;
    }

    /** Whether it comes from a beacon-like source (stand-in). */
    public boolean isAmbient() {
        return ambient;
    }

    /** Whether it shows particles (stand-in). */
    public boolean isVisible() {
        return visible;
    }

    /** Whether it shows an icon (stand-in). */
    public boolean showIcon() {
        return showIcon;
    }

    /** One tick on the entity: applies the effect when due, then counts down; false once it has run out (stand-in). */
    public boolean tick(LivingEntity entity) {
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            duration--;
        }
        return duration > 0;
    }
}
