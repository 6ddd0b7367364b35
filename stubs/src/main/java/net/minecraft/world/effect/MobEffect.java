package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's MobEffect: only what Peldadex calls. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Whether m_6742_ runs on this tick, given the remaining duration. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** The effect's work on one of its ticks. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** The potion colour, 0xRRGGBB (stand-in). */
    public int getColor() {
        return color;
    }
}
