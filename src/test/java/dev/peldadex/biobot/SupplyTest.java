/*
 * Tests feeding a bound bot items by clicking it; before each test boundBot builds a fresh level,
 * an owner, a stranger and a bot bound to the owner. stock sets the magazine and reserve by
 * editing saved data, so tests can start from any ammo count. The tests cover ammo cells from
 * either hand and the reserve cap, the robot core report, repair kits, the brood heart graft, and
 * the owner-only rules for each.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.click;
import static dev.peldadex.biobot.Bots.last;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 4: supplying a bot with ammo cells, cores, repair kits and brood hearts. */
class SupplyTest {
    /**
     * These fields are rebuilt before every test, so no test sees another's changes.
     */
    private ServerLevel level;
    private FakePlayer owner, other;
    private BiobotEntity bot;

    @BeforeEach
    void boundBot() {
        level = Bots.level();
        // The owner and the stranger stand 2 blocks to either side of the bot, so both can click
        // it.
        owner = Bots.player(level, "Owner", 0, 2);
        other = Bots.player(level, "Other", 0, -2);
        bot = bot(level, 0, 0);
        bot.bindTo(owner);
    }

    /** Puts the bot's magazine and reserve at these counts, as a saved bot would have them. */
    private void stock(int ammo, int reserve) {
        // Only the two ammo tags change; every other saved field goes back in as it was, so owner
        // and command survive the reload.
        CompoundTag tag = bot.save(new CompoundTag());
        tag.m_128405_("BiobotAmmo", ammo);
        tag.m_128405_("BiobotReserve", reserve);
        bot.load(tag);
    }

    @Test
    void anAmmoCellFromEitherHandAdds36AndAnEmptyMagazineReloadsIn48Ticks() {
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get());
        // A fresh bot holds 18 rounds and 144 in reserve, as the core test's report shows; the
        // cell adds 36 to make 180. The magazine is already full, so no reload starts.
        assertEquals(InteractionResult.CONSUME, click(owner, bot, cell));
        assertTrue(cell.m_41619_());
        assertEquals(180, bot.getReserveAmmo());
        assertEquals("Biobot: following, ammo 18 (180 in reserve), health 44", last(owner));
        assertFalse(bot.isReloading(), "the magazine is full");

        // An empty magazine is what makes the next cell start a reload.
        stock(0, 180);
        ItemStack offhand = new ItemStack(ModItems.AMMO_CELL.get());
        owner.m_21008_(InteractionHand.OFF_HAND, offhand);
        // An empty main hand returns PASS and leaves the command unchanged; the next call then
        // names the off hand directly.
        assertEquals(InteractionResult.PASS, click(owner, bot, ItemStack.f_41583_), "the empty main hand passes to the off hand");
        assertEquals(BiobotEntity.Command.FOLLOW, bot.getCommand());
        bot.m_6096_(owner, InteractionHand.OFF_HAND);
        assertTrue(offhand.m_41619_());
        // 180 + 36 = 216 in reserve, and the empty magazine starts a reload.
        assertEquals(216, bot.getReserveAmmo());
        assertTrue(bot.isReloading());
        // After 47 ticks the magazine is still empty; the 48th moves 18 rounds over, leaving 216 −
        // 18 = 198.
        ticks(level, 47);
        assertEquals(0, bot.getAmmo());
        ticks(level, 1);
        assertEquals(18, bot.getAmmo());
        assertEquals(198, bot.getReserveAmmo());
    }

    @Test
    void theReserveStopsAt360AFullReserveAndStrangersKeepTheirCells() {
        // With 340 in reserve, a single cell tops it up to 360 even though only 20 of its 36
        // rounds fit, and that click uses 1 of the 3 cells.
        stock(18, 340);
        ItemStack cells = new ItemStack(ModItems.AMMO_CELL.get(), 3);
        click(owner, bot, cells);
        assertEquals(360, bot.getReserveAmmo());
        assertEquals(2, cells.m_41613_());
        // At 360 the click is refused with a message and no cell is used.
        click(owner, bot, cells);
        assertTrue(Bots.shown(owner).contains("Biobot ammo is full"));
        assertEquals(2, cells.m_41613_());
        stock(18, 100);
        // A stranger gets FAIL and nothing changes, whether in the stack or in the reserve.
        assertEquals(InteractionResult.FAIL, click(other, bot, cells));
        assertEquals(2, cells.m_41613_());
        assertEquals(100, bot.getReserveAmmo());
    }

    @Test
    void aRobotCoreReportsToTheOwnerAndTellsAnUnboundBotsClickerThatADriveIsNeeded() {
        ItemStack core = new ItemStack(ModItems.ROBOT_CORE.get());
        // The core is not used by any click in this test, so its count stays at 1 at the end.
        click(owner, bot, core);
        assertEquals("Biobot: following, ammo 18 (144 in reserve), health 44", last(owner));
        // Sneaking with a core switches the command to HOLD and reports it.
        owner.setSneaking(true);
        click(owner, bot, core);
        assertEquals(BiobotEntity.Command.HOLD, bot.getCommand());
        assertTrue(last(owner).startsWith("Biobot: holding"));
        click(other, bot, core);
        assertEquals("This Biobot belongs to someone else", last(other));
        // A bot at 6 blocks that was never bound gets a different reply than one bound to someone
        // else.
        click(other, bot(level, 6, 0), core);
        assertEquals("This Biobot needs an override drive first", last(other));
        assertEquals(1, core.m_41613_());
    }

    @Test
    void aRepairKitHeals16OnlyWhenHurtAndOnlyFromTheOwner() {
        // The kit moves the m_21223_ value from 20 to 36, the 16 of the test name; a stranger's
        // click fails first and leaves both kits in place.
        bot.m_21153_(20);
        ItemStack kits = new ItemStack(ModItems.REPAIR_KIT.get(), 2);
        assertEquals(InteractionResult.FAIL, click(other, bot, kits));
        click(owner, bot, kits);
        assertEquals(36, bot.m_21223_());
        assertEquals("Biobot repaired", last(owner));
        assertEquals(1, kits.m_41613_());
        // At 44, the value the owner's report calls health 44, the kit is refused as full health
        // and not used.
        bot.m_21153_(44);
        click(owner, bot, kits);
        assertEquals("Biobot is at full health", last(owner));
        assertEquals(1, kits.m_41613_());
    }

    @Test
    void aBroodHeartGraftsTheSymbioteOnceAndOnlyForTheOwner() {
        ItemStack hearts = new ItemStack(ModItems.BROOD_HEART.get(), 3);
        // Neither the stranger's click on the owned bot nor on an unbound bot uses a heart.
        click(other, bot, hearts);
        assertEquals("This Biobot belongs to someone else", last(other));
        click(other, bot(level, 6, 0), hearts);
        assertEquals("Reprogram this Biobot first", last(other));
        bot.m_21153_(30);
        // Grafting takes m_21233_ to 60 and m_21223_ to 60 from the 30 set just before, with
        // armour at 11; a second heart is refused, so exactly 1 of the 3 is used.
        click(owner, bot, hearts);
        assertEquals("Symbiote bonded", last(owner));
        assertEquals(60, bot.m_21233_());
        assertEquals(60, bot.m_21223_(), "grafting heals fully");
        assertEquals(11, bot.m_21133_(Attributes.f_22284_));
        click(owner, bot, hearts);
        assertEquals("This Biobot already has a symbiote", last(owner));
        assertEquals(60, bot.m_21233_());
        assertEquals(2, hearts.m_41613_());
    }
}
