/*
 * Checks how natural spawns of the mod's mobs are reshaped. Each test spawns into a fresh level
 * and then inspects the blocks and entities that result. Most tests build an enclosed pocket with
 * pocket, drive spawns through the level's spawnNaturally with spawn, and count what remains with
 * count. The cases are: a broodling turned into an egg sac, a biospider cancelled near another
 * biospider, zombies and miner bots that arrive and a biobot in standby, and a spawn that another
 * listener has already cancelled.
 */
package dev.peldadex.event;

import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.TestHost;
import dev.peldadex.block.EggSacBlock;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/** Job 8: natural spawns of the mod's mobs, shaped by SpawnEvents on FinalizeSpawn. */
class SpawnShapingTest {

    /** A new level with a dark stone pocket (floor below y, roof 4 above) from -r to r around x 0, z 0. */
    private static ServerLevel pocket(int y, int r) {
        // Each call builds its own level, so no two tests share blocks or entities.
        ServerLevel level = TestHost.newLevel();
        // With r = 16 the loops cover a 33 by 33 square, with x and z each running from -16 to 16
        // inclusive.
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // The floor at y - 1 and the roof at y + 4 leave four open layers, y to y + 3.
                level.m_7731_(new BlockPos(x, y - 1, z), Blocks.f_50069_.m_49966_(), 2);
                level.m_7731_(new BlockPos(x, y + 4, z), Blocks.f_50069_.m_49966_(), 2);
            }
        }
        return level;
    }

    /** Tries natural spawns of the type at the position until one is added (or the tries run out). */
    private static Mob spawn(ServerLevel level, EntityType<?> type, BlockPos pos, int tries) {
        // A null from spawnNaturally means that try added nothing, so a null return here means
        // every one of the tries failed.
        for (int i = 0; i < tries; i++) {
            Mob mob = level.spawnNaturally(type, pos);
            if (mob != null) return mob;
        }
        return null;
    }

    private static long count(ServerLevel level, Class<?> type) {
        // The test is by instance, so subclasses of the given class count too.
        return level.getEntities().stream().filter(type::isInstance).count();
    }

    @Test
    void aNaturalBroodlingBecomesADormantEggSacUntilThreeLieNear() {
        ServerLevel level = pocket(10, 16);
        BlockPos at = new BlockPos(0, 10, 0);
        // This makes up to 60 tries and stops early once m_46859_ no longer holds at the spot.
        // Every try must return null, so no broodling is added as an entity.
        for (int i = 0; i < 60 && level.m_46859_(at); i++) assertNull(level.spawnNaturally(ModEntities.BROODLING.get(), at));
        assertTrue(level.m_8055_(at).m_60713_(ModBlocks.EGG_SAC.get()));
        assertTrue(level.m_8055_(at).m_61143_(EggSacBlock.DORMANT));
        // No broodling entity remains, so the spawn was replaced by the sac rather than added
        // beside it.
        assertEquals(0, count(level, BroodlingEntity.class));

        // Two more sacs go in at (6,10,0) and (6,10,6), which makes three together with the one at
        // the origin.
        level.m_7731_(new BlockPos(6, 10, 0), ModBlocks.EGG_SAC.get().m_49966_(), 3);
        level.m_7731_(new BlockPos(6, 10, 6), ModBlocks.EGG_SAC.get().m_49966_(), 3);
        // (8,10,3) is about 8.5 blocks from the origin and about 3.6 from each new sac, so all
        // three lie near it.
        BlockPos third = new BlockPos(8, 10, 3);
        // All 60 tries must be refused, and the spot must stay as it was.
        assertNull(spawn(level, ModEntities.BROODLING.get(), third, 60));
        assertTrue(level.m_46859_(third), "no fourth sac near three");
        assertEquals(0, count(level, BroodlingEntity.class));
    }

    @Test
    void aNaturalBiospiderIsCancelledWithinReachOfAnotherAndOtherwiseAdded() {
        // A small pocket is enough here, since the other biospider is placed far outside it.
        ServerLevel level = pocket(10, 4);
        BlockPos at = new BlockPos(0, 10, 0);
        BiospiderEntity other = ModEntities.BIOSPIDER.get().m_20615_(level);
        // The other biospider sits 120 blocks along x from the spawn point (0.5 against 120.5).
        other.m_7678_(120.5, 10, 0.5, 0, 0);
        level.m_7967_(other);
        // All 300 tries must be cancelled, which leaves only the spider placed by hand.
        assertNull(spawn(level, ModEntities.BIOSPIDER.get(), at, 300));
        assertEquals(1, count(level, BiospiderEntity.class));
        // At 140.5 the other spider is 140 blocks away and a spawn must now succeed, so the
        // cancelling reach covers 120 blocks but not 140.
        other.m_7678_(140.5, 10, 0.5, 0, 0);
        assertNotNull(spawn(level, ModEntities.BIOSPIDER.get(), at, 300));
        assertEquals(2, count(level, BiospiderEntity.class));
    }

    @Test
    void naturalInfectedAndMinerBotsArriveBuriedAndAnUnboundBiobotStandsBy() {
        ServerLevel level = pocket(10, 4);
        BlockPos at = new BlockPos(0, 10, 0);
        // Each spawn gets up to 50 tries, but the cast and the isArriving call need a non-null
        // result, so a failed spawn ends the test with an exception.
        InfectedZombieEntity zombie = (InfectedZombieEntity) spawn(level, ModEntities.INFECTED_ZOMBIE.get(), at, 50);
        assertTrue(zombie.isArriving());
        MinerBotEntity miner = (MinerBotEntity) spawn(level, ModEntities.MINER_BOT.get(), at, 50);
        assertTrue(miner.isArriving());
        // The biobot gets a single try, so it must be added on the first attempt.
        BiobotEntity bot = (BiobotEntity) spawn(level, ModEntities.BIOBOT.get(), at, 1);
        assertTrue(bot.isInStandby());
        assertFalse(bot.isBound());
    }

    @Test
    void aSpawnCancelledByAnEarlierListenerIsLeftAlone() {
        ServerLevel level = pocket(10, 4);
        // The zombie is created and positioned but never added to the level.
        InfectedZombieEntity zombie = ModEntities.INFECTED_ZOMBIE.get().m_20615_(level);
        zombie.m_7678_(0.5, 10, 0.5, 0, 0);
        // Another mod's listener at NORMAL priority runs before SpawnEvents at LOW.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, MobSpawnEvent.FinalizeSpawn.class,
                e -> { if (e.getEntity() == zombie) e.setSpawnCancelled(true); });
        // This fires FinalizeSpawn by hand as a natural spawn. The listener stays on the global
        // bus after this test, but it only acts on this one zombie instance.
        ForgeEventFactory.onFinalizeSpawn(zombie, level, level.m_6436_(zombie.m_20183_()), MobSpawnType.NATURAL, null, null);
        assertTrue(zombie.isSpawnCancelled());
        assertFalse(zombie.isArriving(), "SpawnEvents left the cancelled spawn alone");
    }
}
