/*
 * Checks the infected creatures' server behaviour in fresh Arena levels with a stone floor. Each
 * test spawns mobs and players, then ticks either for a fixed time with TestHost.ticks or for a
 * bounded wait on a condition with Arena.until, which fails once its limit passes. Loops over foes
 * or gaps build a new level per case, so earlier mobs cannot interfere.
 */
package dev.peldadex.creature;

import static dev.peldadex.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.biobot.Bots;
import dev.peldadex.entity.*;
import dev.peldadex.registry.ModEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 3: one hive, the buried arrival, and the infected zombie's bite, pounce and conversion. */
class InfectedTest {

    static InfectedZombieEntity zombie(ServerLevel level, double x, double z) {
        return Arena.spawn(level, INFECTED_ZOMBIE.get(), x, z);
    }

    @Test
    void theHiveHuntsOutsidersAndAnswersTheirHitsTogetherNeverItsOwn() {
        ServerLevel level = Arena.level(false);
        InfectedZombieEntity a = zombie(level, 0, 0), b = zombie(level, 4, 0);
        MutantEntity mutant = Arena.spawn(level, MUTANT.get(), 0, 3);
        // The mutant's hit comes from a fellow infected, so after 25 ticks none of the three may
        // have a target.
        Arena.hit(a, mutant, 2);
        TestHost.ticks(level, 25);
        assertTrue(a.m_5448_() == null && b.m_5448_() == null && mutant.m_5448_() == null, "no infighting");
        Zombie outsider = Arena.spawn(level, EntityType.f_20501_, 0, 10);
        outsider.m_21557_(true);
        Arena.hit(a, outsider, 2);
        // b was never hit, yet it must take the same target within 5 ticks.
        Arena.until(level, 5, () -> a.m_5448_() == outsider && b.m_5448_() == outsider, "retaliates and alerts");
        Player player = Arena.player(level, "Steve", 8, 0);
        Arena.until(level, 40, () -> mutant.m_5448_() == player, "hunts players");
        // Each foe gets its own level and zombie, with nothing else there to target.
        for (EntityType<? extends Mob> foe : List.of(BIOBOT.get(), MINER_BOT.get(), Bots.GOLEM, Bots.VILLAGER)) {
            ServerLevel l = Arena.level(false);
            InfectedZombieEntity z = zombie(l, 0, 0);
            Mob bot = Arena.spawn(l, foe, 6, 0);
            Arena.until(l, 40, () -> z.m_5448_() == bot, "hunts " + foe);
        }
    }

    @Test
    void buriedTheyLieStillUnseenThenWakeOnAnIntruderWithTheirNeighboursAndEmerge() {
        ServerLevel level = Arena.level(true);
        // The neighbour stands 7 blocks from z and 13 from where the player appears.
        InfectedZombieEntity z = zombie(level, 8, 0), neighbour = zombie(level, 15, 0);
        z.startNaturalArrival();
        neighbour.startNaturalArrival();
        // A miner bot 18 blocks off must not target the buried zombies.
        Mob bot = Arena.spawn(level, MINER_BOT.get(), 8, -18);
        TestHost.ticks(level, 100);
        assertTrue(z.isDormant() && neighbour.isDormant());
        assertEquals(8, z.m_20185_(), 1e-6, "still");
        assertNull(bot.m_5448_(), "not a target");
        // The player at x 2 is 6 blocks from z.
        Player player = Arena.player(level, "Alex", 2, 0);
        player.setSneaking(true);
        TestHost.ticks(level, 20);
        assertTrue(z.isDormant(), "a sneak at 6 blocks goes unnoticed");
        player.setSneaking(false);
        // Once the player stops sneaking, phase 2 and the EMERGE move must follow within 11 ticks.
        Arena.until(level, 11, () -> z.arrivalPhase() == 2, "wakes on the intruder");
        assertTrue(z.inMove(InfectedZombieEntity.EMERGE));
        Arena.until(level, 11, () -> !neighbour.isDormant(), "its neighbour wakes with it");
        Arena.until(level, InfectedZombieEntity.EMERGE_TICKS + 1, () -> !z.isArriving(), "emerged");
        Arena.until(level, 5, () -> z.m_5448_() == player, "then hunts");
    }

    @Test
    void buriedTheyWakeWhenTheWaitRunsOutByNightOrWhenHitForThirtyPercent() {
        ServerLevel night = Arena.level(true), day = Arena.level(false);
        InfectedZombieEntity dark = zombie(night, 0, 0), sunlit = zombie(day, 0, 0);
        // beginArrival(30) sets a 30-tick wait. At night the wake comes once the wait ends; by day
        // under open sky it does not.
        dark.beginArrival(30);
        sunlit.beginArrival(30);
        TestHost.ticks(night, 15);
        assertTrue(dark.isDormant());
        Arena.until(night, 30, () -> dark.arrivalPhase() == 2, "wakes when its wait runs out");
        TestHost.ticks(day, 100);
        assertTrue(sunlit.isDormant(), "by day under open sky it waits on");
        Arena.hurt(sunlit, 10);
        // One 10-point hurt, leaving 21 health, is enough to wake it at once.
        assertEquals(21, sunlit.m_21223_(), 1e-4);
        assertEquals(2, sunlit.arrivalPhase(), "the hit wakes it");
    }

    @Test
    void itsBitesHungerAndWorsenAPlayersInfectionStageByStage() {
        ServerLevel level = Arena.level(false);
        zombie(level, 0, 0);
        Player player = Arena.player(level, "Steve", 1.5, 0);
        Arena.until(level, 100, () -> player.m_21023_(MobEffects.f_19612_), "a bite hungers");
        for (int stage = 0; stage <= 2; stage++) {
            // A copy of stage is needed because the lambda can only capture an effectively final
            // local.
            int s = stage;
            Arena.until(level, 3000, () -> {
                player.m_21153_(20);
                var inf = player.m_21124_(ModEffects.INFECTION.get());
                return inf != null && inf.m_19564_() == s;
            }, "bitten to stage " + s);
            // Each stage sends its own message key ending in the stage number.
            assertEquals("message.peldadex.infected." + s, Arena.lastKey(player));
        }
    }

    @Test
    void itPouncesAcrossThreeToSevenBlocksOnlyAndThePounceBiteInfects() {
        // The gaps run in the order 2.5, 8, 5: the two outside the 3 to 7 band must not pounce
        // within 400 ticks, and only 5 does.
        for (double gap : new double[] {2.5, 8, 5}) {
            ServerLevel level = Arena.level(false);
            InfectedZombieEntity z = zombie(level, 0, 0);
            Player player = Arena.player(level, "Alex", gap, 0);
            boolean pounced = false;
            for (int t = 0; t < 400 && !pounced; t++) {
                player.m_21153_(20);
                // kite restores the gap every tick, on the mob's side toward the origin, so the
                // distance stays fixed while it chases.
                Arena.kite(z, player, gap);
                level.tick();
                pounced = z.inMove(InfectedZombieEntity.LUNGE);
            }
            assertEquals(gap == 5, pounced, "a pounce across " + gap);
            if (pounced) {
                // A pounce's bite must infect before the lunge's ticks run out, and must send the
                // stage-0 message.
                Arena.until(level, InfectedZombieEntity.LUNGE_TICKS, () -> player.m_21023_(ModEffects.INFECTION.get()), "its bite infects");
                assertEquals("message.peldadex.infected.0", Arena.lastKey(player));
            }
        }
    }

    @Test
    void itSeizesAVanillaZombieIntoAHostThatBurstsIntoANewInfectedAHundredTicksLater() {
        ServerLevel level = Arena.level(false);
        InfectedZombieEntity carrier = zombie(level, 0, 0);
        Zombie victim = Arena.spawn(level, EntityType.f_20501_, 5, 0);
        victim.m_21557_(true);
        // The victim is 5 blocks away, and seizing it must happen within 500 ticks.
        Arena.until(level, 500, () -> !Arena.all(level, InfectionHostEntity.class).isEmpty(), "seized");
        InfectionHostEntity host = Arena.all(level, InfectionHostEntity.class).get(0);
        assertTrue(victim.m_213877_() && Arena.all(level, InfectedZombieEntity.class).size() == 1);
        // After DURATION - 1 ticks m_213877_() is still false, and one more tick makes it true,
        // pinning the host's span to exactly DURATION.
        TestHost.ticks(level, InfectionHostEntity.DURATION - 1);
        assertFalse(host.m_213877_());
        TestHost.ticks(level, 1);
        assertTrue(host.m_213877_());
        InfectedZombieEntity born = Arena.all(level, InfectedZombieEntity.class).stream().filter(z -> z != carrier).findFirst().orElseThrow();
        // The new zombie is found as the one that is not the carrier, and it must be emerging
        // within 1e-6 of the host by m_20280_.
        assertTrue(born.inMove(InfectedZombieEntity.EMERGE) && born.m_20280_(host) < 1e-6, "born emerging where the host stood");
    }
}
