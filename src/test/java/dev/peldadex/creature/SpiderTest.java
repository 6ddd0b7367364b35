/*
 * Tests the broodling, the Biospider boss and the acid glob in Arena levels. Most cases spawn the
 * creatures, hold players at fixed distances with Arena.kite, refill player health every tick so
 * the fight goes on, and watch sounds, effects, blocks and entity state tick by tick. The helpers
 * read the boss bar by reflection, arm a player, count juvenile broodlings, and run a scripted
 * fight that records which Action values begin and how leaps pair with slam sounds.
 */
package dev.peldadex.creature;

import static dev.peldadex.client.BiospiderAnimator.Action.*;
import static dev.peldadex.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import dev.peldadex.TestHost;
import dev.peldadex.client.BiospiderAnimator.Action;
import dev.peldadex.entity.*;
import dev.peldadex.registry.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 8: the broodling and its juvenile, the Biospider boss, and the acid glob. */
class SpiderTest {

    @Test
    void aHatchlingLeapsAndBitesWithPoison() {
        ServerLevel level = Arena.level(false);
        BroodlingEntity b = Arena.spawn(level, BROODLING.get(), 0, 0);
        Player player = Arena.player(level, "Steve", 3, 0);
        Arena.until(level, 300, () -> {
            // The broodling is kited at 3 blocks every tick so that it keeps its distance and a
            // leap can start.
            Arena.kite(b, player, 3);
            return !b.m_20096_() && b.m_20184_().f_82480_ > 0.2;
        }, "leaps at its target");
        Arena.until(level, 300, () -> player.m_21023_(MobEffects.f_19614_), "poisoned by a bite");
    }

    @Test
    void aJuvenileIsBiggerAndSpitsAcidAndWebsItsTargetOnce() {
        ServerLevel level = Arena.level(false);
        BroodlingEntity b = Arena.spawn(level, BROODLING.get(), -8, 0);
        // The width is read before makeJuvenile so the growth can be compared.
        float hatchling = b.m_20205_();
        b.makeJuvenile();
        assertTrue(b.m_20205_() > hatchling && b.m_21233_() > 8, "bigger and tougher");
        // Health is set to 20 before the save, so the reloaded copy shows that the stored value
        // survives and is not reset.
        b.m_21153_(20);
        BroodlingEntity loaded = BROODLING.get().m_20615_(level);
        loaded.load(b.save(new CompoundTag()));
        assertTrue(loaded.isJuvenile() && loaded.m_21223_() == 20, "a reload keeps its wounds");
        Player player = Arena.player(level, "Steve", 0, 0);
        int webs = 0;
        // Over 1600 ticks at 8 blocks, the web sound count is compared before and after each tick,
        // and a rise means a web was just cast.
        for (int t = 0; t < 1600; t++) {
            player.m_21153_(20);
            Arena.kite(b, player, 8);
            BlockPos feet = player.m_20183_();
            long before = Arena.sounds(level, ModSounds.SPIDER_WEB.get());
            level.tick();
            if (Arena.sounds(level, ModSounds.SPIDER_WEB.get()) > before) {
                webs++;
                // feet is taken before the tick, so the silk must be where the player stood when
                // webbed.
                assertSame(ModBlocks.SPIDER_SILK.get(), level.m_8055_(feet).m_60734_(), "silk at its feet");
                assertTrue(player.m_21023_(MobEffects.f_19597_), "slowed");
                // The silk is removed each time, so a second web would show again, and the total
                // must stay at one.
                level.m_7471_(feet, false);
            }
        }
        assertTrue(Arena.sounds(level, ModSounds.SPIDER_SPIT.get()) > 0, "spat");
        assertEquals(1, webs, "webbed once");
    }

    @Test
    void anAcidGlobPassesTheInfectedAndSplashesOutsidersLeavingAShrinkingPool() {
        ServerLevel level = Arena.level(false);
        BroodlingEntity shooter = Arena.spawn(level, BROODLING.get(), 0, 0);
        shooter.m_21557_(true);
        // between stands in the glob's path 3 blocks out; nearby and bystander stand 2 blocks to
        // either side of the target at x 6.
        InfectedZombieEntity between = Arena.spawn(level, INFECTED_ZOMBIE.get(), 3, 0);
        InfectedZombieEntity nearby = Arena.spawn(level, INFECTED_ZOMBIE.get(), 6, 2);
        MinerBotEntity bystander = Arena.spawn(level, MINER_BOT.get(), 6, -2);
        for (Mob m : new Mob[] {between, nearby, bystander}) m.m_21557_(true);
        Player target = Arena.player(level, "Steve", 6, 0);
        AcidGlobEntity glob = new AcidGlobEntity(level, shooter);
        glob.m_6034_(0.5, 1.0, 0);
        // The glob is placed just above the shooter and thrown along x toward the target; it must
        // land within 20 ticks.
        glob.m_6686_(5.5, 0.3, 0, 1.1f, 0);
        level.m_7967_(glob);
        Arena.until(level, 20, glob::m_213877_, "the glob lands");
        // Health at 11 out of the player's 20 means the direct hit dealt 9.
        assertEquals(11, target.m_21223_(), 1e-4, "9 on a direct hit");
        assertTrue(target.m_21023_(MobEffects.f_19614_) && target.m_21023_(MobEffects.f_19597_));
        assertTrue(bystander.m_21223_() < bystander.m_21233_(), "the splash hurts outsiders");
        assertTrue(bystander.m_21023_(MobEffects.f_19614_) && bystander.m_21023_(MobEffects.f_19597_));
        // Neither infected zombie, not even the one in the flight path, may lose health or be
        // poisoned.
        for (InfectedZombieEntity z : new InfectedZombieEntity[] {between, nearby}) {
            assertEquals(z.m_21233_(), z.m_21223_(), "the infected are spared");
            assertFalse(z.m_21023_(MobEffects.f_19614_));
        }
        // The first cloud is the acid pool. r starts near 2.8 and must fall by more than 0.5
        // within 40 ticks, then the cloud must be gone within 120 more.
        AreaEffectCloud pool = Arena.all(level, AreaEffectCloud.class).get(0);
        float r = pool.m_19743_();
        assertEquals(2.8, r, 0.1);
        TestHost.ticks(level, 40);
        assertTrue(pool.m_19743_() < r - 0.5, "it shrinks");
        Arena.until(level, 120, pool::m_213877_, "and dries up");
    }

    /**
     * Reads the private boss field by reflection, because the cases need the bar's visibility and
     * its player list.
     */
    static ServerBossEvent bar(BiospiderEntity s) throws ReflectiveOperationException {
        var f = BiospiderEntity.class.getDeclaredField("boss");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(s);
    }

    /** A player in heavy armour, so a boss blow does not end the fight. */
    static Player tough(ServerLevel level, double x) {
        Player p = Arena.player(level, "Steve", x, 0);
        p.m_21051_(Attributes.f_22284_).m_22100_(20);
        return p;
    }

    @Test
    void buriedUntilAnIntruderThenEmergesRoaringUnderItsBossBar() throws Exception {
        ServerLevel level = Arena.level(false);
        BiospiderEntity s = Arena.spawn(level, BIOSPIDER.get(), 0, 0);
        s.startNaturalArrival();
        TestHost.ticks(level, 20);
        // While buried, the boss must be dormant, have the second flag set and keep its bar
        // hidden.
        assertTrue(s.isDormant() && s.m_20145_() && !bar(s).isVisible(), "buried, unseen, no bar");
        Player player = tough(level, 15);
        Arena.until(level, 11, () -> !s.isDormant(), "wakes on the intruder");
        assertEquals(EMERGE, s.getAction());
        TestHost.ticks(level, 1);
        // One tick after waking, the bar must show to the player at 15 blocks and not to one 400
        // blocks out.
        assertTrue(bar(s).isVisible() && bar(s).getPlayers().contains(player), "the bar shows to the player near it");
        assertFalse(bar(s).getPlayers().contains(Arena.player(level, "Far", 400, 0)));
        Arena.until(level, 80, () -> s.getAction() == ROAR, "roars once out");
        Arena.until(level, 10, () -> player.m_21023_(MobEffects.f_216964_), "the roar hits the player");

        ServerLevel other = Arena.level(false);
        BiospiderEntity hit = Arena.spawn(other, BIOSPIDER.get(), 0, 0);
        hit.startNaturalArrival();
        // In a second level, a hit of 50 on the buried boss must leave its health full but still
        // start EMERGE.
        Arena.hit(hit, Arena.player(other, "Alex", 30, 0), 50);
        assertEquals(hit.m_21233_(), hit.m_21223_(), "no damage while buried");
        assertEquals(EMERGE, hit.getAction(), "but the hit wakes it");
    }

    @Test
    void whileBuriedItCreepsBiomassOverTheStoneOnlyWhenMobsMayGrief() {
        // Runs without and then with mob griefing over 3000 buried ticks, counting biomass on the
        // 21 by 21 layer at y -1.
        for (boolean grief : new boolean[] {false, true}) {
            ServerLevel level = Arena.level(false);
            level.setMobGriefing(grief);
            Arena.spawn(level, BIOSPIDER.get(), 0, 0).startNaturalArrival();
            TestHost.ticks(level, 3000);
            int biomass = 0;
            for (BlockPos p : BlockPos.m_121940_(new BlockPos(-10, -1, -10), new BlockPos(10, -1, 10)))
                if (level.m_8055_(p).m_60713_(ModBlocks.HIVE_BIOMASS.get())) biomass++;
            assertEquals(grief, biomass > 0, "biomass " + biomass);
        }
    }

    @Test
    void midSlamItIsBracedAndTakesTwoFifthsOfAProjectileHit() {
        ServerLevel level = Arena.level(false);
        BiospiderEntity s = Arena.spawn(level, BIOSPIDER.get(), 0, 0);
        // Three players on three sides, the first one armoured, give the boss a crowd to slam.
        List<Player> crowd = List.of(tough(level, 3.5), Arena.player(level, "Alex", -3.5, 0), Arena.player(level, "Sam", 0, 4));
        DamageSource thrown = s.m_269291_().m_269299_(crowd.get(0), crowd.get(0));
        float full = s.m_21223_();
        // This reference hit of 4 lands before any slam, so four records what 4 costs when the
        // boss is not braced.
        s.m_6469_(thrown, 4);
        float four = full - s.m_21223_();
        Arena.until(level, 400, () -> {
            crowd.forEach(p -> p.m_21153_(20));
            return s.getAction() == SLAM;
        }, "slams the crowd");
        float before = s.m_21223_();
        s.m_6469_(thrown, 10);
        // Mid-slam, a hit of 10 must cost the same as the earlier 4, which is two fifths of 10.
        assertEquals(four, before - s.m_21223_(), 1e-4, "10 lands as 4");
    }

    static long juveniles(ServerLevel level) {
        return Arena.all(level, BroodlingEntity.class).stream().filter(BroodlingEntity::isJuvenile).count();
    }

    @Test
    void broodsAtTwoThirdsAndOneThirdAndEnragesBelowHalfLeavingAPoisonTrail() {
        ServerLevel level = Arena.level(false);
        BiospiderEntity s = Arena.spawn(level, BIOSPIDER.get(), 0, 0);
        Player player = tough(level, 14);
        TestHost.ticks(level, 60);
        // The first blow of 140 must produce a brood of two within 40 ticks, every one a juvenile
        // on the player, with no rage yet.
        Arena.hurt(s, 140);
        Arena.until(level, 40, () -> juveniles(level) == 2, "a brood of two");
        for (BroodlingEntity b : Arena.all(level, BroodlingEntity.class))
            assertTrue(b.isJuvenile() && b.m_5448_() == player, "juveniles on its target");
        assertFalse(s.isRaging());
        TestHost.ticks(level, 30);
        // The second blow of 70 must start the rage with a ROAR on the very next tick.
        Arena.hurt(s, 70);
        TestHost.ticks(level, 1);
        assertTrue(s.isRaging() && s.getAction() == ROAR);
        // The rage speed is the expected base of 0.26 times 1.25, which is 0.325.
        assertEquals(0.26 * 1.25, s.m_21133_(Attributes.f_22279_), 1e-6, "faster in rage");
        Set<Integer> seen = new HashSet<>();
        Arena.until(level, 800, () -> {
            player.m_21153_(20);
            Arena.kite(s, player, 14);
            // seen lets each cloud be tested once, and a new cloud of at most 1.6 counts as the
            // trail pool.
            return Arena.all(level, AreaEffectCloud.class).stream()
                    .anyMatch(c -> seen.add(c.m_19879_()) && c.m_19743_() <= 1.6f);
        }, "a poison pool behind it");
        Arena.hurt(s, 80);
        // Eighty more damage must add three juveniles to the first two, five in all.
        Arena.until(level, 100, () -> juveniles(level) == 5, "a brood of three more");
    }

    @Test
    void itsFightGoalChoosesByDistanceAndTimersAndEachLeapSlamsOnce() {
        ServerLevel close = Arena.level(false);
        BiospiderEntity s = Arena.spawn(close, BIOSPIDER.get(), 0, 0);
        Arena.hurt(s, 210);   // enraged
        // At 3 blocks for 800 ticks, the moves must include FRENZY and a melee move, with nothing
        // outside the close set.
        Set<Action> near = fight(close, s, 3, 800, new int[3]);
        assertTrue(near.contains(FRENZY) && (near.contains(STRIKE) || near.contains(SLAM)), "up close " + near);
        assertTrue(EnumSet.of(ROAR, SLAM, STRIKE, FRENZY, EGGS, BROOD).containsAll(near), "up close " + near);
        ServerLevel level = Arena.level(false);
        int[] stats = new int[3];
        // At 12 blocks for 1500 ticks, stats gathers the leap count, the slam count and the
        // shortest idle gap.
        Set<Action> far = fight(level, Arena.spawn(level, BIOSPIDER.get(), 0, 0), 12, 1500, stats);
        assertTrue(far.contains(SPIT) && far.contains(LEAP), "at range " + far);
        assertTrue(EnumSet.of(ROAR, WEB, EGGS, LEAP, SPIT).containsAll(far), "at range " + far);
        // stats[2], the shortest idle gap between moves, must be at least 25 ticks.
        assertTrue(stats[2] >= 25, "a 28 to 51 tick cooldown after each move; idled " + stats[2]);
        assertEquals(stats[0], stats[1], "one slam per leap on open ground");
    }

    /** Fights a player kept at the gap; the moves begun. stats: leaps, slams in them, fewest idle ticks between moves. */
    static Set<Action> fight(ServerLevel level, BiospiderEntity s, double gap, int ticks, int[] stats) {
        Player p = tough(level, gap);
        Set<Action> seen = EnumSet.noneOf(Action.class);
        Action last = NONE;
        int moves = 0, idle = 0, inLeap = 0;
        stats[2] = Integer.MAX_VALUE;
        // The loop runs past ticks while a leap is still going, so the last leap is counted to its
        // end.
        for (int t = 0; t < ticks || last == LEAP; t++) {
            p.m_21153_(20);
            Arena.kite(s, p, gap);
            // This is the slam sound count before the tick; any rise after the tick is credited to
            // the leap.
            long slams = Arena.sounds(level, ModSounds.SPIDER_SLAM.get());
            level.tick();
            Action a = s.getAction();
            // A move counts as begun on the tick its action shows actionTime(0) at 0. The idle
            // count resets then, and the first move has no gap recorded before it.
            if (a != NONE && s.actionTime(0) == 0) {
                seen.add(a);
                if (moves++ > 0) stats[2] = Math.min(stats[2], idle);
                idle = inLeap = 0;
                if (a == LEAP) stats[0]++;
            } else if (a == NONE) idle++;
            // Slams are counted on leap ticks and on the tick after a leap ends, because last
            // still holds LEAP then.
            if (a == LEAP || last == LEAP) {
                stats[1] += (int) (Arena.sounds(level, ModSounds.SPIDER_SLAM.get()) - slams);
                // inLeap counts the ticks of one leap and is reset by each new move; a leap of 40
                // ticks or more fails the test.
                assertTrue(++inLeap < 40, "a leap ends");
            }
            last = a;
        }
        return seen;
    }

    @Test
    void itDiesAfterItsDeathTicks() {
        ServerLevel level = Arena.level(false);
        BiospiderEntity s = Arena.spawn(level, BIOSPIDER.get(), 0, 0);
        Arena.hurt(s, 1000);
        assertFalse(s.m_6084_());
        // Removal must come 60 ticks after the killing blow, within one tick.
        assertEquals(60, Arena.until(level, 100, s::m_213877_, "removed"), 1);
    }
}
