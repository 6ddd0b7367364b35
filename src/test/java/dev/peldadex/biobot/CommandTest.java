/*
 * Checks how a bound biobot answers its owner's empty-hand clicks and what it does under each
 * command. A plain click switches between FOLLOW and PATROL, and a sneaking click steps through
 * HOLD, PATROL and FOLLOW. A click from another player passes and changes nothing. The movement
 * tests use wander to measure the farthest x or z distance from an anchor while the level ticks.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.click;
import static dev.peldadex.biobot.Bots.last;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiobotEntity.Command;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 3: the owner's commands and what the bot does under each. */
class CommandTest {

    @Test
    void theOwnersPlainClickTogglesFollowAndPatrolAndASneakingClickCyclesAllThree() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", 0, 2), other = Bots.player(level, "Other", 0, -2);
        BiobotEntity bot = bot(level, 0, 0);
        bot.bindTo(owner);
        // The first plain click after binding gives PATROL and returns CONSUME. The action-bar
        // line then reports the command, the magazine, the reserve and the health value.
        assertEquals(InteractionResult.CONSUME, click(owner, bot, ItemStack.f_41583_));
        assertEquals(Command.PATROL, bot.getCommand());
        assertEquals("Biobot: patrolling, ammo 18 (144 in reserve), health 44", last(owner));
        click(owner, bot, ItemStack.f_41583_);
        assertEquals(Command.FOLLOW, bot.getCommand());
        owner.setSneaking(true);
        // Starting from FOLLOW, four sneaking clicks give HOLD, PATROL, FOLLOW and HOLD, so the
        // cycle wraps after three.
        for (Command next : new Command[] {Command.HOLD, Command.PATROL, Command.FOLLOW, Command.HOLD}) {
            click(owner, bot, ItemStack.f_41583_);
            assertEquals(next, bot.getCommand());
        }
        assertTrue(last(owner).startsWith("Biobot: holding,"), last(owner));
        owner.setSneaking(false);
        click(owner, bot, ItemStack.f_41583_);
        assertEquals(Command.FOLLOW, bot.getCommand(), "a plain click leaves HOLD for FOLLOW");

        // A non-owner's click returns PASS and leaves the command as it was.
        assertEquals(InteractionResult.PASS, click(other, bot, ItemStack.f_41583_));
        assertEquals(Command.FOLLOW, bot.getCommand());
    }

    /** Largest distance along x or z from the point over the ticks. */
    private static double wander(ServerLevel level, BiobotEntity bot, int ticks, Vec3 anchor) {
        // Only the larger of |dx| and |dz| counts, and height is ignored.
        double far = 0;
        for (int t = 0; t < ticks; t++) {
            ticks(level, 1);
            far = Math.max(far, Math.max(Math.abs(bot.m_20185_() - anchor.f_82479_), Math.abs(bot.m_20189_() - anchor.f_82481_)));
        }
        return far;
    }

    @Test
    void followWalksToAFarOwnerHoldStaysAtItsAnchorAndPatrolWandersWithin3Blocks() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", 10, 0);
        BiobotEntity bot = bot(level, 0, 0);
        bot.bindTo(owner);
        // With the owner 10 blocks away, 100 ticks must be enough for the bot to come within 4.
        ticks(level, 100);
        assertTrue(bot.m_20270_(owner) < 4, "follows to the owner: " + bot.m_20270_(owner));

        owner.setSneaking(true);
        click(owner, bot, ItemStack.f_41583_);
        assertEquals(Command.HOLD, bot.getCommand());
        // The owner moves to the far side; a bot that followed would drift more than 0.5 blocks
        // from where it stood.
        owner.m_6034_(-11.5, 0, 0.5);
        assertTrue(wander(level, bot, 200, bot.m_20182_()) < 0.5, "holds at its anchor");

        click(owner, bot, ItemStack.f_41583_);
        assertEquals(Command.PATROL, bot.getCommand());
        // The anchor is taken when PATROL starts. A lower bound of 0.5 proves the bot moved, and
        // 3.6 gives a margin over 3 blocks.
        double far = wander(level, bot, 600, Vec3.m_82539_(bot.m_20183_()));
        assertTrue(far > 0.5 && far < 3.6, "patrols within 3 blocks: " + far);
    }

    @Test
    void anUnboundBotWandersWithin5Blocks() {
        ServerLevel level = Bots.level();
        BiobotEntity bot = bot(level, 0, 0);
        // Over 2400 ticks, going beyond 3.6 shows a range wider than patrol, and staying under 5.6
        // keeps it to 5 blocks plus a margin.
        double far = wander(level, bot, 2400, Vec3.m_82539_(bot.m_20183_()));
        assertTrue(far > 3.6 && far < 5.6, "wanders within 5 blocks: " + far);
    }
}
