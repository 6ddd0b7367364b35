/*
 * Sets a bound bot up with a symbiote, the HOLD command and a reload in progress, then saves it.
 * It loads the saved tag into a new bot in a second level set to peaceful and checks every field.
 * It then ticks that level to show the reload picks up where it stopped and that the bot stays
 * while its owner is in another level.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.click;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 8: save and load. */
class SaveLoadTest {

    @Test
    void ownerCommandAmmunitionAnInterruptedReloadAndTheSymbioteSurviveAndTheBotOutlivesPeacefulAndAnAbsentOwner() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -2, 0);
        BiobotEntity bot = Bots.bot(level, 0, 0);
        bot.bindTo(owner);
        click(owner, bot, new ItemStack(ModItems.BROOD_HEART.get()));
        owner.setSneaking(true);
        click(owner, bot, ItemStack.f_41583_);
        // Rewriting BiobotAmmo to 0 through save and load empties the magazine, so the ammo cell
        // below starts a reload.
        CompoundTag emptied = bot.save(new CompoundTag());
        emptied.m_128405_("BiobotAmmo", 0);
        bot.load(emptied);
        click(owner, bot, new ItemStack(ModItems.AMMO_CELL.get()));
        // The cell raises the reserve from 144 to 180, and 20 of the 48 reload ticks pass before
        // saving, which leaves 28 for the loaded bot.
        ticks(level, 20);
        bot.m_21153_(50);

        CompoundTag saved = bot.save(new CompoundTag());
        ServerLevel elsewhere = Bots.level();
        elsewhere.m_7654_().m_129827_(Difficulty.PEACEFUL, true);
        // The tag is loaded before the bot is added to the level, the same order a level uses for
        // saved entities.
        BiobotEntity loaded = ModEntities.BIOBOT.get().m_20615_(elsewhere);
        loaded.load(saved);
        elsewhere.m_7967_(loaded);
        assertEquals(owner.m_20148_(), loaded.m_21805_());
        assertEquals(BiobotEntity.Command.HOLD, loaded.getCommand());
        assertEquals(0, loaded.getAmmo());
        assertEquals(180, loaded.getReserveAmmo());
        assertTrue(loaded.isReloading());
        assertTrue(loaded.hasSymbiote());
        assertEquals(60, loaded.m_21233_());
        // 11 is the same value seen right after grafting in SupplyTest, so loading must not apply
        // the symbiote's armour bonus a second time.
        assertEquals(11, loaded.m_21133_(Attributes.f_22284_), "the symbiote's armour is not added twice");
        assertEquals(50, loaded.m_21223_());

        // 20 ticks before saving plus 27 here leaves the magazine empty; the 28th tick completes
        // the 48-tick reload, moving 18 rounds and leaving 180 − 18 = 162 in reserve.
        ticks(elsewhere, 27);
        assertEquals(0, loaded.getAmmo());
        ticks(elsewhere, 1);
        assertEquals(18, loaded.getAmmo(), "the reload finished where it left off");
        assertEquals(162, loaded.getReserveAmmo());
        ticks(elsewhere, 200);
        assertFalse(loaded.m_213877_(), "a bound bot stays in peaceful while its owner is away");
        assertTrue(loaded.m_6084_() && loaded.isBound());
    }
}
