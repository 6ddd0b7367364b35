/*
 * Checks the readable items by using them with a fake player. Chat and action-bar lines are read
 * back as plain text through Players.text and last, and recipe checks run through
 * m_8952_().m_12711_ with ids built by id. The reprogram note is used again and again to pin down
 * its output, its one-time unlock and its cooldown. The brood note and colonist log are checked
 * for their unlocks, and the terminal is checked for its printout and its sneaking scan.
 */
package dev.peldadex.item;

import static dev.peldadex.item.Players.last;
import static dev.peldadex.item.Players.text;
import static dev.peldadex.item.Players.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Jobs 4 and 5: field notes print and teach their recipes; the terminal guides and scans. */
class NotesAndTerminalTest {

    private static ResourceLocation id(String path) {
        // Every id here lives in the peldadex namespace.
        return new ResourceLocation("peldadex", path);
    }

    @Test
    void reprogramNotePrintsItsLinesLearnsOverrideDriveOnceAndCoolsDown() {
        FakePlayer player = Players.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REPROGRAM_NOTE.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        List<String> chat = text(player.chat());
        assertEquals(7, chat.size());
        assertEquals("Reprogramming Note", chat.get(0));
        assertEquals("Use an override drive on one to start.", chat.get(2));
        assertEquals("You learned a new recipe", chat.get(6));
        assertTrue(player.m_8952_().m_12711_(id("override_drive")));

        // A second use straight away passes and prints nothing.
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND).getResult());
        // After 29 ticks the note is still cooling down, and the 30th tick frees it.
        tick(player, 29);
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertEquals(7, player.chat().size());
        tick(player, 1);
        player.useItem(InteractionHand.MAIN_HAND);
        // The third use adds six lines (from 7 to 13) rather than seven, and the last line is the
        // note's text, not the learned-recipe line.
        assertEquals(13, player.chat().size());
        assertEquals("Feed it ammo cells and repair kits.", last(player.chat()));
    }

    @Test
    void broodNoteAndColonistLogTeachTheirRecipes() {
        FakePlayer player = Players.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BROOD_NOTE.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(player.m_8952_().m_12711_(id("brood_lure")));
        assertTrue(player.m_8952_().m_12711_(id("seismic_thumper")));
        // One note teaches two recipes and prints eight lines.
        assertEquals(8, player.chat().size());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.COLONIST_LOG.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(player.m_8952_().m_12711_(id("sentry_turret")));
        assertEquals("You learned a new recipe", last(player.chat()));
    }

    @Test
    void terminalUsePrintsTheTitleAndTwentyEntries() {
        FakePlayer player = Players.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_TERMINAL.get()));
        player.useItem(InteractionHand.MAIN_HAND);
        List<String> chat = text(player.chat());
        // The title plus twenty entries gives 21 lines.
        assertEquals(21, chat.size());
        assertEquals("Field Terminal", chat.get(0));
        // Index 7 holds entry 7 because the title takes index 0.
        assertEquals("7. An injector cures the infection.", chat.get(7));
        // No line may contain the namespace, which keeps raw keys out of the printout.
        assertTrue(chat.stream().noneMatch(line -> line.contains("peldadex")));
    }

    @Test
    void sneakingTerminalScanReportsClearThenTheNearestInfected() {
        // A player alone in its own level gets the clear message.
        FakePlayer alone = Players.player();
        alone.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_TERMINAL.get()));
        alone.setSneaking(true);
        alone.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Scan: area clear", last(alone.actionBar()));

        // A second fake player gets a separate level, so the scan sees only the two mobs added
        // here.
        FakePlayer player = Players.player();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.FIELD_TERMINAL.get()));
        player.setSneaking(true);
        Mob zombie = ModEntities.INFECTED_ZOMBIE.get().m_20615_(player.m_9236_());
        // The zombie is 10 east and 10 south of the player at (0.5,1,0.5), about 14.1 blocks away,
        // which matches the expected southeast and 14.
        zombie.m_6034_(10.5, 1, 10.5);
        player.m_9236_().m_7967_(zombie);
        BiospiderEntity spider = ModEntities.BIOSPIDER.get().m_20615_(player.m_9236_());
        // The spider is 30 blocks west, farther than the zombie, and is set arriving; the expected
        // line reports it as 1 dormant with seismic activity below.
        spider.m_6034_(-29.5, 1, 0.5);
        spider.startNaturalArrival();
        player.m_9236_().m_7967_(spider);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Scan: 2 infected, nearest southeast, 14 blocks away: Infected Zombie, 1 dormant, "
                + "seismic activity below", last(player.actionBar()));
        // The scan writes only to the action bar, so chat stays empty.
        assertTrue(player.chat().isEmpty());
    }
}
