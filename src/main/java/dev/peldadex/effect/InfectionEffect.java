/*
 * A harmful mob effect whose amplifier selects an infection stage. m_6584_ gates the periodic work
 * to durations divisible by 20. m_6742_ then adds stage-dependent effects, damage, sounds and
 * particles, using windows of level time. worsen raises the stage by one, capped at 2, and
 * reapplies the effect with a longer duration.
 */
package dev.peldadex.effect;

import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;

/**
 * Staged infection; the amplifier is the stage (0 to 2).
 */
public final class InfectionEffect extends MobEffect {

    public static final DustParticleOptions SPORE =
            new DustParticleOptions(new Vector3f(0.95f, 0.20f, 0.55f), 0.9f);
    /**
     * Base duration; worsen adds 200 ticks per stage, giving 800, 1000 and 1200.
     */
    public static final int STAGE_TICKS = 800;

    public InfectionEffect() {
        super(MobEffectCategory.HARMFUL, 0xC2207A);
    }

    /** Applies once per second. */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity e, int amp) {
        if (e.m_9236_().f_46443_) return;

        // Every stage: hunger
        e.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, 0, true, false, false));

        if (amp >= 1) {
            // Each added effect lasts 40 ticks, longer than the 20-tick cadence, so it is renewed
            // before it runs out.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, true, false, false));
        }

        // The modulo checks open 20-tick windows; with calls 20 ticks apart, each window catches
        // about one call per cycle.
        long t = e.m_9236_().m_46467_();
        if (amp >= 2) {
            if (t % 60 < 20 && e.m_21223_() > 1.0f) {
                // Damage is capped at health minus 1 so this step never drops health below 1. At
                // 1.5 health it deals 0.5, leaving 1.0.
                e.m_6469_(e.m_269291_().m_269425_(), Math.min(1.0f, e.m_21223_() - 1.0f));
            }
            // Fires about once every 300 ticks, which is 15 seconds.
            if (t % 300 < 20) {
                e.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, true, false, false));
                e.m_9236_().m_5594_(null, e.m_20183_(), ModSounds.INFECTION_PULSE.get(),
                        e instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE, 0.9f, 0.9f);
            }
        } else if (amp == 1 && (t % 400) < 20) {
            // Stage 1 pulses every 400 ticks, with lower volume and higher pitch than stage 2.
            e.m_9236_().m_5594_(null, e.m_20183_(), ModSounds.INFECTION_PULSE.get(),
                    e instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE, 0.5f, 1.1f);
        }

        if (e.m_9236_() instanceof ServerLevel s) {
            // Particle count grows with stage: 1, 3 or 5. They are placed at 60% of the entity's
            // height.
            s.m_8767_(SPORE, e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.6, e.m_20189_(),
                    1 + amp * 2, 0.3, 0.4, 0.3, 0.0);
        }
    }

    /** Advance the stage (worse). Returns the new amplifier. */
    public static int worsen(LivingEntity e, Entity source) {
        MobEffect effect = ModEffects.INFECTION.get();
        MobEffectInstance cur = e.m_21124_(effect);
        // With no current effect the stage starts at 0. Otherwise it rises by one but stays at 2,
        // so worsening a stage-2 infection reapplies stage 2 for 1200 ticks.
        int amp = cur == null ? 0 : Math.min(2, cur.m_19564_() + 1);
        e.m_147207_(new MobEffectInstance(effect, STAGE_TICKS + amp * 200, amp, false, true, true), source);
        return amp;
    }
}
