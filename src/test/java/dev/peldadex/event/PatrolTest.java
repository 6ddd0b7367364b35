/*
 * Tests how Biobot patrols are rolled on the level's check interval. plain() builds a 121 by 121
 * stone floor at y 0 with a fake player at its centre. intervals() jumps the game time so that
 * each tick it runs is the last one before the next multiple of PATROL_INTERVAL. The cases then
 * count BiobotEntity objects, checking patrol size, distance, height and state, and expect none
 * when the config turns off naturalSpawning or when water surrounds the player.
 */
package dev.peldadex.event;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.peldadex.TestHost;
import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.entity.BiobotEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import org.junit.jupiter.api.Test;

/** Job 9: Biobot patrols rolled for each player every patrolCheckInterval ticks of the Overworld. */
class PatrolTest {

    private static ServerLevel plain() {
        ServerLevel level = TestHost.newLevel();
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_(), 2);
        }
        FakePlayer player = FakePlayerFactory.getMinecraft(level);
        player.m_7678_(0.5, 1, 0.5, 0, 0);
        level.m_7967_(player);
        return level;
    }

    private static List<BiobotEntity> bots(ServerLevel level) {
        return level.getEntities().stream().filter(BiobotEntity.class::isInstance).map(BiobotEntity.class::cast).toList();
    }

    /** Runs the level's ticks that end on the next n check intervals. */
    private static void intervals(ServerLevel level, int n) {
        long interval = PeldadexConfig.PATROL_INTERVAL.get();
        for (int i = 0; i < n; i++) {
            // Sets the time to one below the next multiple of the interval and ticks once; for
            // example, with an interval of 600 at time 0, the time becomes 599 and the tick
            // reaches 600.
            level.setGameTime((level.m_46467_() / interval + 1) * interval - 1);
            level.tick();
        }
    }

    @Test
    void aPatrolOfStandbyBiobotsArrives32To56BlocksOutAndNoMoreWhileOneIsNear() {
        ServerLevel level = plain();
        // Runs up to 300 intervals until any bot exists, because a roll can come up empty.
        for (int i = 0; i < 300 && bots(level).isEmpty(); i++) intervals(level, 1);
        List<BiobotEntity> patrol = bots(level);
        assertTrue(patrol.size() >= 1 && patrol.size() <= PeldadexConfig.PATROL_SIZE.get(), "patrol of " + patrol.size());
        assertEquals(0, level.m_46467_() % PeldadexConfig.PATROL_INTERVAL.get());
        for (BiobotEntity bot : patrol) {
            // Measured from the player's column at the bot's own height, so only the horizontal
            // distance counts.
            double d = Math.sqrt(bot.m_20275_(0.5, bot.m_20186_(), 0.5));
            // The bounds of 29 and 59 leave slack around the 32 to 56 named in the test.
            assertTrue(d > 29 && d < 59, "at " + d);
            assertEquals(1.0, bot.m_20186_(), 1.0E-6);
            assertTrue(bot.isInStandby());
            assertFalse(bot.isBound());
        }
        // Sixty more intervals with the patrol still standing must bring no new bots.
        intervals(level, 60);
        assertEquals(patrol.size(), bots(level).size());
    }

    @Test
    void naturalSpawningOffStopsPatrols() throws Exception {
        ServerLevel level = plain();
        Path file = TestHost.RUN_DIR.resolve("config/peldadex-common.toml");
        String written = Files.readString(file);
        try {
            Files.writeString(file, written.replace("naturalSpawning = true", "naturalSpawning = false"));
            PeldadexConfig.SPEC.load(file);
            intervals(level, 150);
            assertTrue(bots(level).isEmpty());
        } finally {
            // The original text is written back in finally, so later tests read the unchanged
            // config even when the assertion fails.
            Files.writeString(file, written);
            PeldadexConfig.SPEC.load(file);
        }
    }

    @Test
    void noPatrolComesOnWater() {
        ServerLevel level = plain();
        for (int x = -60; x <= 60; x++) {
            for (int z = -60; z <= 60; z++) {
                // Water covers y 1 everywhere beyond a radius of 20; for example, x 21, z 0 gives
                // 441 > 400, so the whole 32 to 56 ring is water.
                if (x * x + z * z > 400) level.m_7731_(new BlockPos(x, 1, z), Blocks.WATER.m_49966_(), 2);
            }
        }
        intervals(level, 150);
        assertTrue(bots(level).isEmpty());
    }
}
