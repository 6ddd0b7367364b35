/*
 * Tests standby and boot for Biobots, using ticksUntil to measure how many ticks pass before a
 * condition holds. The first test shows a dormant bot ignoring a nearby zombie, then booting for
 * exactly 60 ticks once a player comes within 16 blocks, after which a dormant neighbour boots
 * too. The second places four bots 40 blocks apart so each boot trigger acts alone: a sneaking
 * player at close range, a bound bot nearby, a standby wait that runs out, and a hit.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import dev.peldadex.entity.BiobotEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 1: standby and boot. */
class StandbyTest {

    /**
     * The condition is checked after each tick, so a match on the first tick returns 1; -1 means
     * it never held within the limit.
     */
    private static int ticksUntil(ServerLevel level, int limit, BooleanSupplier done) {
        for (int t = 1; t <= limit; t++) {
            ticks(level, 1);
            if (done.getAsBoolean()) return t;
        }
        return -1;
    }

    @Test
    void aDormantBotStaysStillUntilAPlayerComesWithin16ThenBootsFor60TicksAndWakesItsNeighbour() {
        ServerLevel level = Bots.level();
        BiobotEntity bot = bot(level, 0, 0), neighbour = bot(level, -8, 0);
        bot.enterStandby(-1);
        neighbour.enterStandby(-1);
        Bots.zombie(level, 3, 3);
        Vec3 at = bot.m_20182_();
        // The player starts 17 blocks from the bot, just past the 16-block range.
        FakePlayer player = Bots.player(level, "Walker", 17, 0);
        ticks(level, 100);
        assertTrue(bot.isInStandby() && neighbour.isInStandby());
        assertNull(bot.m_5448_(), "a dormant bot picks no target");
        assertEquals(at, bot.m_20182_(), "a dormant bot stays still");

        // The player moves to 14 blocks from the bot, which leaves the neighbour at -8 some 22
        // blocks away.
        player.m_6034_(14.5, 0, 0.5);
        assertTrue(ticksUntil(level, 10, bot::isBooting) > 0, "a player 14 blocks away boots it");
        assertTrue(neighbour.isInStandby(), "the neighbour is 22 blocks from the player");
        // The count starts on the tick after booting was seen and ends when booting stops, so
        // exactly 60 ticks pass between the two.
        assertEquals(60, ticksUntil(level, 80, () -> !bot.isBooting()), "the boot counts down from 60");
        assertFalse(bot.isInStandby());
        assertFalse(neighbour.isInStandby(), "nearby dormant bots boot soon after");
    }

    @Test
    void sneakersMustComeWithin6WhileABoundBotAHitOrTheEndOfTheWaitBootsItAlone() {
        ServerLevel level = Bots.level();
        // Each bot sits at its own corner, 40 blocks from the others, so no trigger reaches two of
        // them.
        BiobotEntity watched = bot(level, -20, -20), nearBound = bot(level, 20, -20), hit = bot(level, 20, 20), waiting = bot(level, -20, 20);
        for (BiobotEntity b : new BiobotEntity[] {watched, nearBound, hit, waiting}) b.enterStandby(-1);
        // Calling enterStandby again replaces the open wait given in the loop with a 40-tick one.
        waiting.enterStandby(40);
        // The sneaker is 8 blocks from watched, inside the normal 16-block range but outside the
        // 6-block range for sneakers.
        FakePlayer sneaker = Bots.player(level, "Sneaker", -12, -20);
        sneaker.setSneaking(true);
        ticks(level, 30);
        assertTrue(watched.isInStandby(), "a sneaking player 8 blocks away goes unnoticed");
        assertTrue(waiting.isInStandby(), "the wait of 40 ticks has not run out");

        sneaker.m_6034_(-14.5, 0, -19.5);
        // The guard is 5 blocks from nearBound, and binding it to the sneaker makes it count as an
        // intruder.
        BiobotEntity guard = bot(level, 20, -15);
        guard.m_21557_(true);
        guard.bindTo(sneaker);
        // The 30 earlier ticks plus these 10 make 40, the length of waiting's wait.
        ticks(level, 10);
        assertTrue(watched.isBooting(), "a sneaking player 5 blocks away is noticed");
        assertTrue(nearBound.isBooting(), "a bound bot is an intruder");
        assertTrue(waiting.isBooting(), "the wait ran out");
        assertTrue(hit.isInStandby());
        Bots.hit(hit, Bots.zombie(level, 22, 20), 2);
        assertTrue(hit.isBooting(), "a hit boots it");
    }
}
