/*
 * Tests a mutant that waits in a sac, hatches, fires pulse bolts in bursts and bashes at close
 * range. Each case builds an Arena level, puts the mutant into its arrival state where needed, and
 * reads dormancy, arrival phase, target, effects and new PulseBoltEntity objects as ticks advance.
 * The hatch and reload checks use HATCH_TICKS and RELOAD from MutantEntity, so they follow those
 * constants.
 */
package dev.peldadex.creature;

import static dev.peldadex.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import dev.peldadex.TestHost;
import dev.peldadex.entity.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 5: the mutant hatches from its sac, shoots in bursts from a magazine, and bashes up close. */
class MutantTest {

    @Test
    void hatchesOnAnIntruderThenShootsBurstsOfThreeAndReloadsAfterSix() {
        ServerLevel level = Arena.level(true);
        MutantEntity mutant = Arena.spawn(level, MUTANT.get(), 0, 0);
        mutant.startNaturalArrival();
        TestHost.ticks(level, 30);
        assertTrue(mutant.isDormant());
        Player player = Arena.player(level, "Steve", 10, 0);
        // The sac must wake within 11 ticks of the player appearing 10 blocks away.
        Arena.until(level, 11, () -> !mutant.isDormant(), "the sac wakes");
        Arena.until(level, MutantEntity.HATCH_TICKS + 1, () -> !mutant.isArriving(), "hatched");
        assertSame(player, mutant.m_5448_());
        assertFalse(mutant.m_21023_(MobEffects.f_19597_), "a ripe hatch is not sluggish");
        List<Integer> shots = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        // The player is topped up to 20 every tick so the fight goes on. The tick on which each
        // new bolt first appears is recorded, stopping at seven shots or 400 ticks.
        for (int t = 0; t < 400 && shots.size() < 7; t++) {
            player.m_21153_(20);
            level.tick();
            // seen holds bolt ids already counted, because one bolt stays in the level for several
            // ticks.
            for (PulseBoltEntity b : Arena.all(level, PulseBoltEntity.class)) if (seen.add(b.m_19879_())) shots.add(t);
        }
        assertEquals(7, shots.size(), "shots " + shots);
        // The first shot may not come before one RELOAD has passed since hatching.
        assertTrue(shots.get(0) >= MutantEntity.RELOAD, "it hatches empty and reloads first");
        // gap[i] is the number of ticks between shots i and i+1. With bursts of three, gap[2]
        // falls between the bursts and gap[5] follows the sixth shot.
        int[] gap = new int[6];
        for (int i = 0; i < 6; i++) gap[i] = shots.get(i + 1) - shots.get(i);
        String gaps = java.util.Arrays.toString(gap);
        assertTrue(gap[0] < 10 && gap[1] < 10 && gap[3] < 10 && gap[4] < 10, "quick shots in a burst " + gaps);
        // For example, shots at 40, 45, 50 and 78 give gap[2] = 28, inside the 24 to 34 window.
        assertTrue(gap[2] >= 24 && gap[2] < 35, "a pause between bursts " + gaps);
        assertTrue(gap[5] > MutantEntity.RELOAD, "a reload after six " + gaps);
    }

    @Test
    void bashesATargetThatIsRightOnTopOfIt() {
        ServerLevel level = Arena.level(false);
        MutantEntity mutant = Arena.spawn(level, MUTANT.get(), 0, 0);
        // At 1.5 blocks the player is close enough for a bash, and no bolt may be fired.
        Player player = Arena.player(level, "Steve", 1.5, 0);
        Arena.until(level, 40, () -> player.m_21223_() < 20, "bashed");
        assertTrue(Arena.all(level, PulseBoltEntity.class).isEmpty(), "no shooting point blank");
    }

    @Test
    void aSacBurstsEarlyAndUnripeOnlyBySunOrWhenHurtOpenCreditingItsAttacker() {
        for (boolean night : new boolean[] {true, false}) {
            ServerLevel level = Arena.level(night);
            MutantEntity mutant = Arena.spawn(level, MUTANT.get(), 0, 0);
            mutant.beginArrival(-1);
            // The loop ticks until the sac opens or 3000 ticks pass; at night it must stay shut
            // the whole time.
            for (int t = 0; t < 3000 && mutant.isDormant(); t++) level.tick();
            assertEquals(night, mutant.isDormant(), "bursts early only by day");
            TestHost.ticks(level, MutantEntity.HATCH_TICKS + 1);
            // Only the sac that burst early by day must carry both effects.
            assertEquals(!night, mutant.m_21023_(MobEffects.f_19597_) && mutant.m_21023_(MobEffects.f_19613_), "unripe");
        }
        // By the note below, only half of each blow counts: 2 for the blow of 4 and 6 for the blow
        // of 12, and 6 is enough to make the hatch unripe.
        for (float blow : new float[] {4, 12}) {
            ServerLevel level = Arena.level(true);
            MutantEntity mutant = Arena.spawn(level, MUTANT.get(), 0, 0);
            mutant.startNaturalArrival();
            FakePlayer player = Arena.player(level, "Poker", 20, 0);
            Arena.hit(mutant, player, blow);
            // Phase 2 right after the blow shows that a blow of either size wakes the sac.
            assertEquals(2, mutant.arrivalPhase(), "a blow wakes the sac");
            TestHost.ticks(level, MutantEntity.HATCH_TICKS + 1);
            boolean unripe = blow >= 12;   // half of the blow counts on the sac; 6 makes it unripe
            assertEquals(unripe, mutant.m_21023_(MobEffects.f_19597_) && mutant.m_21023_(MobEffects.f_19613_));
            assertEquals(unripe, Arena.granted(player, "main/unripe"));
        }
    }
}
