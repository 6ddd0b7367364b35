/*
 * Tests the hive blocks as the level ticks them and players meet them. Dormant egg sacs wake their
 * neighbours within 3 blocks, awake sacs hatch broodlings, and breaking a sac wakes the sacs near
 * it and sometimes drops a bio sample. Hive biomass spreads by night, burns under a lamp or fire,
 * reverts by day under open sky, and wakes clutches and heals infected mobs standing on it. Spider
 * silk vanishes on a timer and slows players walking through it. The two dormant helpers build and
 * read the DORMANT property, and walk moves a player each tick the way a client report would.
 */
package dev.peldadex.block;

import static dev.peldadex.block.World.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Jobs 4 to 6: egg sacs, hive biomass and spider silk as the level ticks them and players meet them. */
class HiveBlocksTest {
    /**
     * The egg sac's default state with DORMANT set true; the overload below reads the same
     * property back from the level.
     */
    private static BlockState dormant() {
        return ModBlocks.EGG_SAC.get().m_49966_().m_61124_(EggSacBlock.DORMANT, true);
    }

    private static boolean dormant(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_61143_(EggSacBlock.DORMANT);
    }

    @Test
    void aDormantSacWakesWithItsNeighboursForAPlayerWithin5BlocksUnlessCreativeOrSneakingAtADistance() {
        ServerLevel level = floor(8);
        // near is 3 blocks from sac and far is 5, to check how far waking spreads.
        BlockPos sac = new BlockPos(0, 1, 0), near = new BlockPos(-3, 1, 0), far = new BlockPos(5, 1, 0);
        level.m_7731_(sac, dormant(), 3);
        level.m_7731_(far, dormant(), 3);
        level.tick();
        level.m_7731_(near, dormant(), 3);
        // The player stands 4 blocks from sac: within the 5-block range but not close enough while
        // sneaking.
        FakePlayer player = player(level, null, 0.5, 4.5, 180);
        player.setCreative(true);
        tick(level, 30);
        assertTrue(dormant(level, sac));
        player.setCreative(false);
        player.setSneaking(true);
        tick(level, 30);
        assertTrue(dormant(level, sac), "sneaking 4 blocks off");
        player.setSneaking(false);
        // Ticking stops as soon as sac wakes, so the neighbour checks show what waking did on that
        // tick.
        for (int t = 0; t < 30 && dormant(level, sac); t++) level.tick();
        assertFalse(dormant(level, sac));
        assertFalse(dormant(level, near), "woken with it");
        assertTrue(dormant(level, far), "beyond 3 blocks");
    }

    @Test
    void anAwakeSacHatches2Or3BroodlingsThatGoForTheNearestPlayer() {
        ServerLevel level = floor(8);
        BlockPos sac = new BlockPos(0, 1, 0);
        // The default state is not dormant, so this sac starts awake with a player 6 blocks away.
        level.m_7731_(sac, ModBlocks.EGG_SAC.get().m_49966_(), 3);
        FakePlayer player = player(level, null, 0.5, 6.5, 180);
        // The sac is still there after 109 ticks and gone by 149, so it hatches on a tick between
        // those two.
        tick(level, 109);
        assertTrue(level.m_8055_(sac).m_60713_(ModBlocks.EGG_SAC.get()));
        tick(level, 40);
        assertTrue(level.m_46859_(sac));
        int hatched = all(level, BroodlingEntity.class).size();
        assertTrue(hatched == 2 || hatched == 3, "hatched " + hatched);
        // There is only one player, so every broodling must target it.
        for (BroodlingEntity b : all(level, BroodlingEntity.class)) assertSame(player, b.m_5448_());
    }

    @Test
    void aSacBrokenByAPlayerWakesTheClutchesAroundAndSometimesDropsABioSample() {
        ServerLevel level = floor(40);
        FakePlayer player = player(level, null, 0.5, 0.5, 0);
        int broken = 0;
        // The loops place 10 by 10 sacs, 100 in all, 8 blocks apart. Each partner sits 3 blocks
        // east of its sac and 5 from the next sac, so each break reaches only its own partner.
        for (int x = -36; x <= 36; x += 8) {
            for (int z = -36; z <= 36; z += 8) {
                BlockPos sac = new BlockPos(x, 1, z);
                level.m_7731_(sac, dormant(), 3);
                level.m_7731_(sac.m_7918_(3, 0, 0), dormant(), 3);
                level.destroyBlock(player, sac);
                assertFalse(dormant(level, sac.m_7918_(3, 0, 0)));
                broken++;
            }
        }
        long samples = all(level, ItemEntity.class).stream().filter(e -> e.m_32055_().m_150930_(ModItems.BIO_SAMPLE.get())).count();
        assertEquals(samples, all(level, ItemEntity.class).size());
        // Every drop must be a sample, and the count must be more than 100/6 = 16 and fewer than
        // 100*2/3 = 66, a range meant to accept a random drop chance while rejecting never or
        // always.
        assertTrue(samples > broken / 6 && samples < broken * 2 / 3, samples + " of " + broken);

        player.setCreative(true);
        level.m_7731_(new BlockPos(0, 1, 4), dormant(), 3);
        level.m_7731_(new BlockPos(2, 1, 4), dormant(), 3);
        // The two sacs are 2 blocks apart, inside the distance at which a break wakes sacs in
        // survival, so a partner still dormant shows creative breaking wakes nothing.
        level.destroyBlock(player, new BlockPos(0, 1, 4));
        assertTrue(dormant(level, new BlockPos(2, 1, 4)), "a creative player wakes nothing");
    }

    @Test
    void biomassSpreadsIntoSoilNearAnEggSacByNight() {
        ServerLevel level = floor(8);
        // A time of 14000 is night, and random tick speed 4096 makes random ticks frequent enough
        // for spreading to show within 60 ticks.
        level.setDayTime(14000);
        level.setRandomTickSpeed(4096);
        level.m_7731_(new BlockPos(0, 0, 0), ModBlocks.HIVE_BIOMASS.get().m_49966_(), 3);
        level.m_7731_(new BlockPos(3, 1, 3), dormant(), 3);
        tick(level, 60);
        int biomass = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-8, 0, -8), new BlockPos(8, 0, 8))) {
            if (level.m_8055_(p).m_60713_(ModBlocks.HIVE_BIOMASS.get())) biomass++;
        }
        // The scan covers the 17 by 17 square at y 0, and more than 2 blocks means the single
        // starting block has spread at least twice.
        assertTrue(biomass > 2, "spread to " + biomass);
    }

    @Test
    void biomassBurnsInBrightLightAndUnderFireAndRevertsByDayUnderOpenSky() {
        ServerLevel level = floor(8);
        // A time of 1000 is day. The three biomass blocks test burning under a lamp, burning under
        // fire and reverting under open sky.
        level.setDayTime(1000);
        level.setRandomTickSpeed(4096);
        BlockPos lit = new BlockPos(-5, 0, 0), fire = new BlockPos(5, 0, 0), open = new BlockPos(0, 0, 5);
        for (BlockPos p : new BlockPos[] {lit, fire, open}) level.m_7731_(p, ModBlocks.HIVE_BIOMASS.get().m_49966_(), 3);
        level.m_7731_(lit.m_7494_(), ModBlocks.SIGNAL_LAMP.get().m_49966_(), 3);
        level.m_7731_(fire.m_7494_(), Blocks.FIRE.m_49966_(), 3);
        level.m_7731_(new BlockPos(5, 3, 0), Blocks.f_50069_.m_49966_(), 3);   // roofed, so the sky cannot revert it first
        level.tick();
        // The fire burns its block within one tick, well before random ticks would.
        assertTrue(level.m_8055_(fire).m_60713_(Blocks.f_50546_), "fire above burns it at once");
        tick(level, 60);
        assertTrue(level.m_8055_(lit).m_60713_(Blocks.f_50546_));
        assertTrue(level.m_8055_(open).m_60713_(Blocks.f_50546_));
        // Two burn sounds, one for the lit block and one for the one under fire, show the block
        // reverted by daylight made none.
        assertEquals(2, level.playedSounds().stream().filter(s -> s.sound() == ModSounds.BIOMASS_BURN.get()).count(),
                "reverting by day makes no sound");
    }

    @Test
    void silkVanishes160To239TicksAfterItIsPlaced() {
        ServerLevel level = floor(2);
        BlockPos silk = new BlockPos(0, 1, 0);
        level.m_7731_(silk, ModBlocks.SPIDER_SILK.get().m_49966_(), 3);
        // The silk is still there after 159 ticks and gone by 239.
        tick(level, 159);
        assertTrue(level.m_8055_(silk).m_60713_(ModBlocks.SPIDER_SILK.get()));
        tick(level, 80);
        assertTrue(level.m_46859_(silk));
    }

    /** Ticks the level, the player walking by the offset each tick as its client reports. */
    private static void walk(ServerLevel level, FakePlayer player, Vec3 step, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.move(step);
            level.tick();
        }
    }

    @Test
    void biomassWakesClutchesWhenAPlayerNotInCreativeWalksOnIt() {
        ServerLevel level = floor(8);
        level.m_7731_(new BlockPos(0, 0, 0), ModBlocks.HIVE_BIOMASS.get().m_49966_(), 3);
        BlockPos sac = new BlockPos(6, 1, 0);
        level.m_7731_(sac, dormant(), 3);
        FakePlayer player = player(level, null, 0.5, 0.5, 0);
        player.setCreative(true);
        // 31 ticks in creative leave the sac dormant; 10 more ticks outside creative wake it.
        walk(level, player, new Vec3(0, -0.1, 0), 31);
        assertTrue(dormant(level, sac));
        player.setCreative(false);
        walk(level, player, new Vec3(0, -0.1, 0), 10);
        assertFalse(dormant(level, sac));
    }

    @Test
    void silkSlowsAPlayerWalkingThroughIt() {
        ServerLevel level = floor(6);
        level.m_7731_(new BlockPos(0, 1, 0), ModBlocks.SPIDER_SILK.get().m_49966_(), 3);
        FakePlayer inSilk = player(level, null, 0.5, 0.5, 0), free = player(level, "Free", 0.5, 4.5, 0);
        // Both players take the same two steps. The first 0.1 step moves inSilk in full, while the
        // second 0.4 step is cut to a fifth, giving 0.5 + 0.1 + 0.08 = 0.68 against 1.0 for the
        // free player.
        walk(level, inSilk, new Vec3(0.1, 0, 0), 1);
        walk(level, free, new Vec3(0.1, 0, 0), 1);
        walk(level, inSilk, new Vec3(0.4, 0, 0), 1);
        walk(level, free, new Vec3(0.4, 0, 0), 1);
        assertEquals(0.5 + 0.1 + 0.4 * 0.2, inSilk.m_20185_(), 1.0E-6);
        assertEquals(0.5 + 0.1 + 0.4, free.m_20185_(), 1.0E-6);
    }

    @Test
    void biomassHealsTheInfectedStandingOnIt() {
        ServerLevel level = floor(6);
        // Biomass covers a 7 by 7 area around the origin so the zombie stays on it.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-3, 0, -3), new BlockPos(3, 0, 3))) {
            level.m_7731_(p.m_7949_(), ModBlocks.HIVE_BIOMASS.get().m_49966_(), 3);
        }
        InfectedZombieEntity zombie = ModEntities.INFECTED_ZOMBIE.get().m_20615_(level);
        zombie.m_7678_(0.5, 1, 0.5, 0, 0);
        // Without its AI it cannot stroll off the patch; it still stands and falls as a body does.
        zombie.m_21557_(true);
        level.m_7967_(zombie);
        // The m_21223_ value starts 5 below m_21233_; after 81 ticks it must be within 3 of it, a
        // gain of at least 2.
        zombie.m_21153_(zombie.m_21233_() - 5);
        tick(level, 81);
        assertTrue(zombie.m_21223_() >= zombie.m_21233_() - 3, "health " + zombie.m_21223_());
    }
}
