/*
 * Spawns Biobot patrols around players on the server, in the dimension matched by Level.f_46428_.
 * This runs only at the end of level ticks whose game time is a multiple of the configured
 * interval, and only when natural spawning is on. For each eligible player it tries up to four
 * random columns and takes the first one that passes the ground checks as the leader spot. It then
 * places a group of bots around the leader. Each bot goes through the Forge finalize-spawn event,
 * so SpawnEvents' NATURAL handling also runs for these bots.
 */
package dev.peldadex.event;

import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Overworld patrol spawner: once per configured interval each player has a 1-in-12 chance of a
 * Biobot patrol appearing 32 to 56 blocks away on open, dry, sky-lit ground, unless a Biobot is
 * already within 96 blocks.
 */
@Mod.EventBusSubscriber(modid = "peldadex")
public final class PatrolSpawnEvents {

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel level)) return;
        // The modulo gates on absolute game time. With an interval of 1200, for example, a check
        // happens only at ticks 0, 1200, 2400 and so on.
        if (level.m_46472_() != Level.f_46428_
                || !PeldadexConfig.NATURAL_SPAWNING.get()
                || level.m_46467_() % PeldadexConfig.PATROL_INTERVAL.get() != 0) return;
        for (ServerPlayer p : level.m_6907_()) {
            // Spectators are skipped. Each other player has a 1-in-12 chance, since only a roll of
            // 0 out of 12 goes on.
            if (p.m_5833_() || level.f_46441_.m_188503_(12) != 0) continue;
            // The search box is the player's bounding box grown by 96 blocks on every side. Any
            // Biobot inside it suppresses the patrol.
            if (!level.m_45976_(BiobotEntity.class, p.m_20191_().m_82400_(96)).isEmpty())
                continue;
            for (int attempt = 0; attempt < 4; attempt++) {
                double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                // The distance is 32 plus up to just under 24 blocks, giving a ring from 32 to
                // under 56 blocks. The angle is uniform over a full circle.
                double distance = 32 + level.f_46441_.m_188500_() * 24;
                // The Y value here is only a starting point. The heightmap lookup below replaces
                // it with the surface height of the column.
                BlockPos column = BlockPos.m_274561_(
                        p.m_20185_() + Math.cos(angle) * distance,
                        p.m_20186_(),
                        p.m_20189_() + Math.sin(angle) * distance);
                // A column that fails this level check uses up one of the four attempts.
                if (!level.m_46805_(column)) continue;
                BlockPos leader = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
                // The leader spot needs sky access, a block below with a sturdy top face, and no
                // fluid at feet or head height. It also needs an empty box 0.88 wide and 2.1 tall.
                // The 0.06 inset keeps the box off the faces of neighbouring blocks.
                if (!level.m_45527_(leader)
                        || !level.m_8055_(leader.m_7495_())
                                .m_60783_(level, leader.m_7495_(), Direction.UP)
                        || !level.m_6425_(leader).m_76178_()
                        || !level.m_6425_(leader.m_7494_()).m_76178_()
                        || !level.m_45772_(new AABB(
                                leader.m_123341_() + 0.06, leader.m_123342_(), leader.m_123343_() + 0.06,
                                leader.m_123341_() + 0.94, leader.m_123342_() + 2.1, leader.m_123343_() + 0.94))) continue;

                // The group size runs from 1 to PATROL_SIZE. With a size of 4 this gives 1 to 4
                // bots, and they get up to 12 placement tries, three per bot wanted.
                int count = 1 + level.f_46441_.m_188503_(PeldadexConfig.PATROL_SIZE.get());
                // typeSeed is one shared heading in degrees. Each bot's yaw adds up to 30 degrees
                // to it, so with a seed of 100 the whole group faces between 100 and 130 degrees.
                float typeSeed = level.f_46441_.m_188501_() * 360;
                int placed = 0;
                for (int spawnAttempt = 0; spawnAttempt < count * 3 && placed < count; spawnAttempt++) {
                    // The first try uses the leader spot, which has already been checked. Later
                    // tries sample the surface within 2 blocks of the leader on X and Z.
                    BlockPos spot = spawnAttempt == 0 ? leader : level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            leader.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2));
                    // A follower spot must be within 1 block of the leader's height and have a
                    // sturdy floor, no fluid at the feet, and the same clear box. Unlike the
                    // leader, it has no sky or head-fluid check.
                    if (spawnAttempt > 0 && (Math.abs(spot.m_123342_() - leader.m_123342_()) > 1
                            || !level.m_8055_(spot.m_7495_())
                                    .m_60783_(level, spot.m_7495_(), Direction.UP)
                            || !level.m_6425_(spot).m_76178_()
                            || !level.m_45772_(new AABB(
                            spot.m_123341_() + 0.06, spot.m_123342_(), spot.m_123343_() + 0.06,
                            spot.m_123341_() + 0.94, spot.m_123342_() + 2.1, spot.m_123343_() + 0.94)))) continue;
                    BiobotEntity bot = ModEntities.BIOBOT.get().m_20615_(level);
                    // A null from the factory ends placement for this whole group.
                    if (bot == null) break;
                    bot.m_7678_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                            typeSeed + level.f_46441_.m_188501_() * 30, 0);
                    // Body and head rotation are set to the body yaw so the bot starts facing its
                    // patrol heading.
                    bot.m_5618_(bot.m_146908_());
                    bot.m_5616_(bot.m_146908_());
                    ForgeEventFactory.onFinalizeSpawn(
                            bot, level, level.m_6436_(spot),
                            MobSpawnType.NATURAL, null, null);
                    // A bot cancelled by a finalize-spawn listener is never added and doesn't
                    // count toward placed, so it uses up one of the limited tries.
                    if (bot.isSpawnCancelled()) continue;
                    // SpawnEvents' NATURAL handling may already have put the bot in standby. This
                    // check keeps that duration and sets 800 to 1599 ticks only when none was set.
                    if (!bot.isInStandby()) {
                        bot.enterStandby(800 + level.f_46441_.m_188503_(800));
                    }
                    level.m_7967_(bot);
                    placed++;
                }
                // Only one leader column is used per player. Once a column passes, the remaining
                // attempts are skipped even if no bot was placed.
                break;
            }
        }
    }
}
