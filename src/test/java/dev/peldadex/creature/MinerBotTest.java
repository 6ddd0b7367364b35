/*
 * Tests a miner bot's buried arrival, its choice of target, its digging, and two player
 * interactions in small Arena levels. buried() puts the bot at the origin in its arrival state,
 * optionally behind a stone block with an ore block above it. LOW, HIGH and FLOOR name the spots
 * the cases check for blocks removed or kept. The cases advance ticks and compare block states,
 * item drops, targets, counters and interaction results, with time budgets taken from
 * MinerBotEntity constants.
 */
package dev.peldadex.creature;

import static dev.peldadex.registry.ModEntities.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.TestHost;
import dev.peldadex.entity.*;
import dev.peldadex.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

/** Job 10: the miner bot's buried arrival, its hunt, its digging, the overclock and the repair kit. */
class MinerBotTest {
    /**
     * LOW and HIGH are the two wall blocks at x 1, with HIGH holding the ore; FLOOR lies under the
     * spawn point.
     */
    static final BlockPos LOW = new BlockPos(1, 0, 0), HIGH = new BlockPos(1, 1, 0), FLOOR = new BlockPos(0, -1, 0);

    /** A bot buried at the origin: into a wall east of it (stone, ore above) or into the floor. */
    static MinerBotEntity buried(ServerLevel level, boolean wall) {
        if (wall) {
            level.m_46597_(LOW, Blocks.f_50069_.m_49966_());
            level.m_46597_(HIGH, Blocks.ORE.m_49966_());
        }
        MinerBotEntity bot = Arena.spawn(level, MINER_BOT.get(), 0.5, 0.5);
        bot.startNaturalArrival();
        return bot;
    }

    @Test
    void itBoresOutOfItsWallWhenAPlayerComesTheOreDroppingTheFloorStaying() {
        ServerLevel level = Arena.level(false);
        MinerBotEntity bot = buried(level, true);
        TestHost.ticks(level, 100);
        assertTrue(bot.isDormant());
        Arena.player(level, "Steve", 12, 0);
        // The bot must wake within 11 ticks of a player appearing 12 blocks away.
        Arena.until(level, 11, () -> !bot.isDormant(), "wakes on the player");
        // The budget is the bore time plus the exit time plus one tick, so a change to either
        // constant carries over.
        Arena.until(level, MinerBotEntity.BORE_TICKS + MinerBotEntity.EXIT_TICKS + 1, () -> !bot.isArriving(), "out");
        // Both wall blocks must be gone while the floor stays, so the bot bored sideways without
        // digging down.
        assertTrue(level.m_46859_(LOW) && level.m_46859_(HIGH) && !level.m_46859_(FLOOR));
        assertFalse(Arena.all(level, ItemEntity.class).isEmpty(), "the ore drops");
    }

    @Test
    void aFloorArrivalOrOneWithoutMobGriefingBreaksNothing() {
        ServerLevel floor = Arena.level(false), tame = Arena.level(false);
        // Mob griefing is off in tame, but b still gets the full wall, so a kept ore block there
        // is down to the gamerule.
        tame.setMobGriefing(false);
        MinerBotEntity a = buried(floor, false), b = buried(tame, true);
        Arena.player(floor, "Steve", 12, 0);
        Arena.player(tame, "Steve", 12, 0);
        Arena.until(floor, 100, () -> !a.isArriving(), "a out");
        Arena.until(tame, 100, () -> !b.isArriving(), "b out");
        assertFalse(floor.m_46859_(FLOOR));
        assertSame(Blocks.ORE, tame.m_8055_(HIGH).m_60734_());
    }

    @Test
    void itWakesOnAnAwakeInfectedNotABuriedOneAndHuntsItWithItsWrench() {
        ServerLevel level = Arena.level(true);
        MinerBotEntity bot = buried(level, true);
        // This infected zombie enters its arrival with -1 and must not wake the bot in 60 ticks;
        // only the second one, spawned awake, may.
        Arena.spawn(level, INFECTED_ZOMBIE.get(), -8, 0).beginArrival(-1);
        TestHost.ticks(level, 60);
        assertTrue(bot.isDormant());
        InfectedZombieEntity zombie = Arena.spawn(level, INFECTED_ZOMBIE.get(), -5, 3);
        Arena.until(level, 11, () -> !bot.isDormant(), "wakes on the awake infected");
        // The counter is read before the hunt. The wait needs it to rise by more than one and the
        // zombie to lose health.
        int swings = bot.getActionCounter();
        Arena.until(level, 600, () -> zombie.m_21223_() < zombie.m_21233_() && bot.getActionCounter() > swings + 1, "the wrench lands");
        assertSame(zombie, bot.m_5448_());
    }

    @Test
    void itDigsTheBlocksItsDigGoalNamesAndNoOthers() {
        // When stone is false, a layer of f_50033_ is laid at y -1 and the bot must not dig. When
        // it is true, the loop guard skips the layer and digging is expected.
        for (boolean stone : new boolean[] {false, true}) {
            ServerLevel level = Arena.level(false);
            for (int x = -24; x <= 24 && !stone; x++)
                for (int z = -24; z <= 24; z++) level.m_46597_(new BlockPos(x, -1, z), Blocks.f_50033_.m_49966_());
            MinerBotEntity bot = Arena.spawn(level, MINER_BOT.get(), 0, 0);
            boolean dug = false;
            // The loop runs up to 6000 ticks and stops early once a dig clip has been seen and an
            // item lies loose.
            for (int t = 0; t < 6000 && !(dug && !Arena.all(level, ItemEntity.class).isEmpty()); t++) {
                level.tick();
                // dug stays true once the animation clip has been "dig" on any tick.
                dug |= "dig".equals(bot.animationClip());
            }
            assertEquals(stone, dug, "digs only named ground");
            assertEquals(stone, !Arena.all(level, ItemEntity.class).isEmpty(), "and shakes items loose");
        }
    }

    @Test
    void redstoneOverclocksItForAMinuteAndTheRepairKitHealsIt() {
        ServerLevel level = Arena.level(false);
        MinerBotEntity bot = Arena.spawn(level, MINER_BOT.get(), 0, 0);
        Player player = Arena.player(level, "Steve", 1, 0);
        // Two items go in the main hand; after the overclock starts, one must remain.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42451_, 2));
        assertEquals(InteractionResult.CONSUME, bot.m_6096_(player, InteractionHand.MAIN_HAND));
        assertEquals("message.peldadex.minerbot.overclock", Arena.lastKey(player));
        // A second use during the overclock passes and takes nothing.
        assertEquals(InteractionResult.PASS, bot.m_6096_(player, InteractionHand.MAIN_HAND), "not while running");
        assertEquals(1, player.m_21205_().m_41613_());
        // OVERCLOCK_TICKS - 1 ticks keep it running and one more ends it, which pins the duration
        // exactly.
        TestHost.ticks(level, MinerBotEntity.OVERCLOCK_TICKS - 1);
        assertTrue(bot.isOverclocked());
        TestHost.ticks(level, 1);
        assertFalse(bot.isOverclocked());
        player.setCreative(true);
        // In creative mode the overclock starts again, and the stack keeps its single item.
        bot.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(bot.isOverclocked() && player.m_21205_().m_41613_() == 1, "free in creative");
        player.setCreative(false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REPAIR_KIT.get(), 2));
        // At full health the kit is refused and not spent.
        assertEquals(InteractionResult.PASS, bot.m_6096_(player, InteractionHand.MAIN_HAND), "no repair at full health");
        Arena.hurt(bot, 20);
        bot.m_6096_(player, InteractionHand.MAIN_HAND);
        // After 20 damage, one kit must bring health to 28 within 1e-4 and leave one kit in the
        // stack.
        assertEquals(28, bot.m_21223_(), 1e-4);
        assertEquals(1, player.m_21205_().m_41613_());
    }
}
