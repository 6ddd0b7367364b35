/*
 * Changes the outcome of the mod's mobs' NATURAL spawns after other handlers have run, at LOW
 * priority. It works only on the server side and skips spawns that are already cancelled. A
 * Broodling spawn is always cancelled and may become an Egg Sac block instead. A Biospider is
 * cancelled when another one is nearby. Other mod mobs are switched into their arrival or standby
 * state before entering the world.
 */
package dev.peldadex.event;

import dev.peldadex.block.EggSacBlock;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Natural-spawn shaping for the mod's mobs. */
@Mod.EventBusSubscriber(modid = "peldadex")
public final class SpawnEvents {

    private SpawnEvents() {}

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void finalizeSpawn(MobSpawnEvent.FinalizeSpawn e) {
        // Spawns of any type other than NATURAL, such as the CONVERSION spawn from
        // InfectionEvents, pass through unchanged.
        if (e.isSpawnCancelled() || e.getSpawnType() != MobSpawnType.NATURAL) return;
        Mob mob = e.getEntity();
        if (mob.m_9236_().f_46443_) return;

        if (mob instanceof BroodlingEntity) {
            layClutch(e);
            return;
        }
        // The search box is the spider's bounding box grown 128 blocks on X and Z and 64 on Y.
        // Finding any other Biospider, with this one excluded, cancels the spawn.
        if (mob instanceof BiospiderEntity sp
                && !sp.m_9236_().m_6443_(BiospiderEntity.class,
                        sp.m_20191_().m_82377_(128, 64, 128), o -> o != sp).isEmpty()) {
            e.setSpawnCancelled(true); // max 1 biospider mother per 128 blocks
            return;
        }

        if (mob instanceof InfectedMonster im) {
            im.startNaturalArrival();
        } else if (mob instanceof MinerBotEntity mb) {
            mb.startNaturalArrival();
        } else if (mob instanceof BiobotEntity bb && !bb.isBound()) {
            bb.enterStandby(800 + mob.m_217043_().m_188503_(800));
        }
    }

    /**
     * Replaces a natural Broodling spawn with a dormant Egg Sac on open, solid ground, with a chance
     * of extra growth on each horizontal side.
     */
    private static void layClutch(MobSpawnEvent.FinalizeSpawn e) {
        // The cancel comes first, so a natural Broodling never enters the world, even when every
        // check below returns early without placing a sac.
        e.setSpawnCancelled(true);
        ServerLevelAccessor level = e.getLevel();
        BlockPos at = BlockPos.m_274561_(e.getX(), e.getY(), e.getZ());
        BlockState state = level.m_8055_(at);
        // A sac needs an air block at the spawn position and a block below with a sturdy top face.
        if (!state.m_60795_() || !level.m_8055_(at.m_7495_())
                .m_60783_(level, at.m_7495_(), Direction.UP)) return;
        // No new sac once three already lie nearby.
        int nearby = 0;
        // The scan covers a 25 by 9 by 25 box, or 5625 positions. It returns as soon as the third
        // sac is counted.
        for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-12, -4, -12), at.m_7918_(12, 4, 12))) {
            if (level.m_8055_(p).m_60713_(ModBlocks.EGG_SAC.get()) && ++nearby >= 3) return;
        }
        // The sac is placed with DORMANT set, using block update flag 3 (notify neighbours and
        // send to clients).
        level.m_7731_(at, ModBlocks.EGG_SAC.get().m_49966_()
                .m_61124_(EggSacBlock.DORMANT, true), 3);
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos growth = at.m_121945_(side);
            // Each of the four horizontal sides gets a 1-in-3 roll, so an open site averages 4/3
            // growth blocks. A side also needs air and a sturdy floor below it.
            if (level.m_213780_().m_188503_(3) == 0 && level.m_8055_(growth).m_60795_()
                    && level.m_8055_(growth.m_7495_())
                            .m_60783_(level, growth.m_7495_(), Direction.UP)) {
                level.m_7731_(growth, Blocks.f_50033_.m_49966_(), 3);
            }
        }
    }
}
