/*
 * Hive biomass block that heals infected monsters, alerts egg clutches and spreads or recedes on
 * random ticks. Stepping on it either heals an InfectedMonster or calls wakeClutches, which
 * EggSacBlock also uses. Random ticks first check daylight reversion, then burning, and only then
 * spreading, returning after the first that fires. Spreading needs an egg clutch nearby, so
 * biomass only grows around clutches. burn is public so other code can clear biomass with the same
 * effects.
 */
package dev.peldadex.block;

import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Hive biomass carpet. Infected monsters standing on it slowly regenerate; other living
 * intruders (not creative or spectator players) wake nearby egg clutches. It spreads to
 * nearby dark soil close to an egg clutch and burns off in bright light or daylight.
 */
public class HiveBiomassBlock extends Block {

    /**
     * Pink spore dust shared by the heal puff, the ambient display and the spread puff.
     */
    private static final DustParticleOptions SPORE = new DustParticleOptions(new Vector3f(0.8f, 0.5f, 0.67f), 0.8f);

    public HiveBiomassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        super.m_141947_(level, pos, state, entity);
        if (!(level instanceof ServerLevel server)) return;
        if (entity instanceof InfectedMonster hive) {
            // Standing in a hive heals the hive.
            if (hive.f_19797_ % 40 == 0 && hive.m_21223_() < hive.m_21233_()) {
                hive.m_5634_(1f);
                server.m_8767_(SPORE, hive.m_20185_(), hive.m_20186_() + 0.3, hive.m_20189_(), 3, 0.2, 0.1, 0.2, 0.0);
            }
        } else if (entity instanceof LivingEntity && !(entity instanceof Player pp && (pp.m_7500_() || pp.m_5833_()))) {
            // Any other living intruder wakes the clutches nearby.
            if (entity.f_19797_ % 10 == 0) {
                wakeClutches(server, pos, 6);
            }
        }
    }

    /** Wake dormant egg sacs in a radius, playing a sound if any woke. */
    public static void wakeClutches(ServerLevel server, BlockPos center, int radius) {
        boolean any = false;
        // The box is asymmetric vertically, from 2 below to 3 above. For radius 4 that is 9 x 6 x
        // 9 = 486 positions scanned.
        for (BlockPos q : BlockPos.m_121940_(center.m_7918_(-radius, -2, -radius), center.m_7918_(radius, 3, radius))) {
            BlockState s = server.m_8055_(q);
            if (s.m_60713_(ModBlocks.EGG_SAC.get()) && s.m_61143_(EggSacBlock.DORMANT)) {
                // Copies the position before storing or scheduling with it, because the iterated
                // position object may be reused between iterations.
                BlockPos at = q.m_7949_();
                server.m_7731_(at, s.m_61124_(EggSacBlock.DORMANT, false), 2);
                // Each woken clutch bursts 60 to 119 ticks later through EggSacBlock's scheduled
                // tick.
                server.m_186460_(at, s.m_60734_(), 60 + server.f_46441_.m_188503_(60));
                server.m_8767_(ParticleTypes.f_123763_, at.m_123341_() + 0.5, at.m_123342_() + 0.7, at.m_123343_() + 0.5, 6, 0.25, 0.2, 0.25, 0.02);
                any = true;
            }
        }
        // A single sound at the center, however many clutches woke, and none if all were already
        // awake.
        if (any) {
            server.m_5594_(null, center, ModSounds.EGG_WAKE.get(), SoundSource.HOSTILE, 1.2f, 0.9f + server.f_46441_.m_188501_() * 0.2f);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Display effects only when the block above is air.
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return;
        if (random.m_188503_(40) == 0) {
            level.m_7106_(ParticleTypes.f_123779_, pos.m_123341_() + 0.2 + random.m_188500_() * 0.6, pos.m_123342_() + 1.02, pos.m_123343_() + 0.2 + random.m_188500_() * 0.6, 0, 0, 0);
        }
        if (random.m_188503_(6) == 0) {
            level.m_7106_(SPORE, pos.m_123341_() + random.m_188500_(), pos.m_123342_() + 1.05, pos.m_123343_() + random.m_188500_(), 0, 0.015 + random.m_188500_() * 0.02, 0);
        }
        if (random.m_188503_(140) == 0) {
            level.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, ModSounds.HIVE_PULSE.get(), SoundSource.BLOCKS, 0.35f, 0.8f + random.m_188501_() * 0.4f, false);
        }
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Uncovered biomass under open sky slowly reverts by day.
        if (level.m_46461_() && level.m_45527_(pos.m_7494_()) && random.m_188503_(6) == 0
                && !level.m_8055_(pos.m_7494_()).m_60783_(level, pos.m_7494_(), Direction.DOWN)) {
            level.m_46597_(pos, Blocks.f_50546_.m_49966_());
            return;
        }
        // A tagged block above, or bright block light, can burn it off.
        BlockState above = level.m_8055_(pos.m_7494_());
        // The tagged block above burns it every time, while block light of 12 or more only burns
        // it on a 1 in 3 roll.
        if (above.m_204336_(BlockTags.f_13076_) || (level.m_45517_(LightLayer.BLOCK, pos.m_7494_()) >= 12 && random.m_188503_(3) == 0)) {
            burn(level, pos);
            return;
        }
        // Spread to adjacent bare dark soil.
        if (random.m_188503_(4) != 0) return;
        // Each axis offset is -1, 0 or 1. An all-zero roll picks this biomass block itself, which
        // is not soil, so that attempt does nothing.
        BlockPos target = pos.m_7918_(random.m_188503_(3) - 1, random.m_188503_(3) - 1, random.m_188503_(3) - 1);
        BlockState ts = level.m_8055_(target);
        boolean soil = ts.m_204336_(BlockTags.f_144274_) || ts.m_60713_(Blocks.f_50069_) || ts.m_60713_(Blocks.f_152550_)
                || ts.m_60713_(Blocks.f_152496_) || ts.m_60713_(Blocks.f_49994_);
        // Target needs air above and block light below 10 above it.
        if (!soil || !level.m_8055_(target.m_7494_()).m_60795_() || level.m_45517_(LightLayer.BLOCK, target.m_7494_()) >= 10) return;
        // Only spread near an egg clutch, and not where the biomass is already dense.
        boolean clutch = false;
        int dense = 0;
        // Scans 9 x 5 x 9 = 405 positions for a clutch. Density counts only biomass in the inner 5
        // x 3 x 5 = 75 box.
        for (BlockPos q : BlockPos.m_121940_(target.m_7918_(-4, -2, -4), target.m_7918_(4, 2, 4))) {
            BlockState qs = level.m_8055_(q);
            if (qs.m_60713_(ModBlocks.EGG_SAC.get())) clutch = true;
            if (qs.m_60713_(this) && Math.abs(q.m_123341_() - target.m_123341_()) <= 2 && Math.abs(q.m_123343_() - target.m_123343_()) <= 2 && Math.abs(q.m_123342_() - target.m_123342_()) <= 1) {
                dense++;
            }
        }
        // Spreading stops once 15 or more biomass blocks fill that inner box. For example, 14
        // neighbours still allow it.
        if (clutch && dense <= 14) {
            level.m_46597_(target, m_49966_());
            level.m_8767_(SPORE, target.m_123341_() + 0.5, target.m_123342_() + 1.05, target.m_123343_() + 0.5, 4, 0.3, 0.05, 0.3, 0.0);
        }
    }

    /**
     * Reverts to the same block as daylight reversion, with smoke-style particles and a burn sound
     * with slightly varied pitch.
     */
    public static void burn(ServerLevel level, BlockPos pos) {
        level.m_46597_(pos, Blocks.f_50546_.m_49966_());
        level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5, 6, 0.3, 0.05, 0.3, 0.01);
        level.m_5594_(null, pos, ModSounds.BIOMASS_BURN.get(), SoundSource.BLOCKS, 0.8f, 0.9f + level.f_46441_.m_188501_() * 0.2f);
    }
}
