/*
 * Tests reprogramming a Biobot with an override drive, each test building its own level and
 * players through the Bots helpers. The first takes a bot in standby with no owner through a full
 * session: the drive click, 319 ticks with no owner yet, then the last tick that binds it to the
 * clicker. The second covers the side rules: refusals that leave the drive in hand, a creative
 * clicker who keeps it, and a running session that answers a repair kit click with progress
 * instead of using it.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.click;
import static dev.peldadex.biobot.Bots.last;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 2: reprogramming with an override drive. */
class ReprogramTest {

    @Test
    void aDriveOnADormantBotRunsA320TickSessionThenBindsItFollowingAndHealed() {
        ServerLevel level = Bots.level();
        BiobotEntity bot = bot(level, 0, 0);
        // Standby matters here: the silent_step advancement checked below is granted only because
        // the bot was in standby, as the awake bot in the second test shows.
        bot.enterStandby(-1);
        bot.m_21153_(30);
        FakePlayer player = Bots.player(level, "Hacker", 2, 0);
        ItemStack drive = new ItemStack(ModItems.OVERRIDE_DRIVE.get());
        // CONSUME together with the emptied stack shows the click took the drive rather than
        // passing the interaction on.
        assertEquals(InteractionResult.CONSUME, click(player, bot, drive));
        assertTrue(drive.m_41619_(), "the drive is used up");
        assertEquals("Reprogramming started; stay close", last(player));
        assertTrue(bot.isReprogramming() && !bot.isInStandby());
        assertTrue(Bots.advanced(player, "main/silent_step"), "the bot was in full standby");

        // The session lasts 320 ticks: after 319 the bot is still unbound and its m_21223_ value
        // is still the 30 set above. The halfway message has already been shown, since Bots.shown
        // holds every message, not just the last.
        ticks(level, 319);
        assertFalse(bot.isBound());
        assertEquals(30, bot.m_21223_());
        assertTrue(Bots.shown(player).contains("Reprogramming: 50%"), Bots.shown(player).toString());
        // On the 320th tick the bot binds, switches to FOLLOW and its m_21223_ value rises from 30
        // to 38.
        ticks(level, 1);
        assertFalse(bot.isReprogramming());
        assertTrue(bot.isOwnedBy(player));
        assertEquals(BiobotEntity.Command.FOLLOW, bot.getCommand());
        assertEquals(38, bot.m_21223_(), "healed on completion");
        assertEquals("Biobot reprogrammed", last(player));
    }

    @Test
    void boundBotsKeepTheDriveCreativeKeepsItAndASessionBlocksOtherClicks() {
        ServerLevel level = Bots.level();
        // The two players stand 2 blocks to either side of the bound bot, so both can click it.
        FakePlayer owner = Bots.player(level, "Owner", 0, 2), other = Bots.player(level, "Other", 0, -2);
        BiobotEntity mine = bot(level, 0, 0), loose = bot(level, 6, 0);
        mine.bindTo(owner);
        mine.m_21557_(true);
        ItemStack drive = new ItemStack(ModItems.OVERRIDE_DRIVE.get());
        click(other, mine, drive);
        assertEquals("This Biobot belongs to someone else", last(other));
        // Neither the stranger's click nor the owner's click uses the drive; the count stays at 1.
        click(owner, mine, drive);
        assertEquals("This Biobot is already yours", last(owner));
        assertEquals(1, drive.m_41613_());
        assertTrue(mine.isOwnedBy(owner));

        // From here the same single drive is reused, so the count of 1 after the click shows the
        // creative player kept it.
        other.setCreative(true);
        click(other, loose, drive);
        assertTrue(loose.isReprogramming());
        assertEquals(1, drive.m_41613_(), "creative keeps the drive");
        // The loose bot was never put in standby, so no advancement is granted.
        assertFalse(Bots.advanced(other, "main/silent_step"), "the bot was awake");
        // 160 ticks is half of the 320-tick session, hence the 50% reply below.
        ticks(level, 160);
        ItemStack kit = new ItemStack(ModItems.REPAIR_KIT.get());
        loose.m_21153_(20);
        // During a session the owner's repair kit gets the progress message, the kit is not used
        // and the m_21223_ value stays at 20.
        click(owner, loose, kit);
        assertEquals("Reprogramming: 50%", last(owner));
        assertEquals(1, kit.m_41613_());
        assertEquals(20, loose.m_21223_());
    }
}
