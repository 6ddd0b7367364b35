/*
 * Checks the repair kit and the injector with a fake player. The kit is used from the off hand
 * against a rifle in the main hand. The injector is held in use while Players.tick advances the
 * game, and then effects, messages, stack counts and the serum advancement are read back. serum
 * looks up the main/serum advancement through the player's server so that each test can ask
 * whether it was awarded.
 */
package dev.peldadex.item;

import static dev.peldadex.item.Players.last;
import static dev.peldadex.item.Players.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: the repair kit mends a rifle in the other hand; the injector cures after its use time. */
class RepairKitAndInjectorTest {

    private static Advancement serum(FakePlayer player) {
        return player.f_8924_.m_129889_().m_136041_(new ResourceLocation("peldadex", "main/serum"));
    }

    @Test
    void repairKitTakes160DamageOffTheRifleInTheOtherHandAndIsUsedUp() {
        FakePlayer player = Players.player();
        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        // The rifle starts at 400 through m_41721_, and one kit takes off 160, leaving 240.
        rifle.m_41721_(400);
        ItemStack kits = new ItemStack(ModItems.REPAIR_KIT.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, rifle);
        player.m_21008_(InteractionHand.OFF_HAND, kits);
        // Only the off hand is used, so the kit has to find the rifle in the other hand.
        player.useItem(InteractionHand.OFF_HAND);
        assertEquals(240, rifle.m_41773_());
        assertEquals(1, kits.m_41613_());
        // In creative, two more uses take 240 to 80 and then 80 to 0, not below it, and no kit is
        // spent.
        player.setCreative(true);
        player.useItem(InteractionHand.OFF_HAND);
        player.useItem(InteractionHand.OFF_HAND);
        assertEquals(0, rifle.m_41773_());
        assertEquals(1, kits.m_41613_());
    }

    @Test
    void repairKitChangesNothingWithoutADamagedRifle() {
        FakePlayer player = Players.player();
        ItemStack kit = new ItemStack(ModItems.REPAIR_KIT.get());
        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, kit);
        // A kit with nothing to mend passes.
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND).getResult());
        player.m_21008_(InteractionHand.OFF_HAND, rifle);
        // An undamaged rifle in the other hand still passes, and nothing is spent.
        assertEquals(InteractionResult.PASS, player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertEquals(1, kit.m_41613_());
        assertEquals(0, rifle.m_41773_());
    }

    @Test
    void injectorCuresInfectionAfter24TicksAndGrantsTheSerumAdvancement() {
        FakePlayer player = Players.player();
        // Infection at amplifier 1 lasts 800 ticks and f_19604_ lasts 200; both must be gone after
        // the cure.
        player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), 800, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
        ItemStack injectors = new ItemStack(ModItems.INJECTOR.get(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, injectors);
        player.useItem(InteractionHand.MAIN_HAND);
        assertTrue(player.m_6117_());
        // After 23 ticks of use nothing has changed, and the 24th tick finishes the use.
        tick(player, 23);
        assertTrue(player.m_21023_(ModEffects.INFECTION.get()));
        assertFalse(player.m_8960_().isDone(serum(player)));
        tick(player, 1);
        assertFalse(player.m_6117_());
        assertFalse(player.m_21023_(ModEffects.INFECTION.get()));
        assertFalse(player.m_21023_(MobEffects.f_19604_));
        // The cure leaves f_19605_ with exactly 100 ticks.
        assertEquals(100, player.m_21124_(MobEffects.f_19605_).getDuration());
        assertEquals("Infection cured", last(player.actionBar()));
        assertTrue(player.m_8960_().isDone(serum(player)));
        // Three injectors less the one used gives 2.
        assertEquals(2, injectors.m_41613_());
    }

    @Test
    void injectorOnACleanPlayerSaysCleanGrantsNothingAndIsKeptInCreative() {
        FakePlayer player = Players.player();
        player.setCreative(true);
        ItemStack injector = new ItemStack(ModItems.INJECTOR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, injector);
        player.useItem(InteractionHand.MAIN_HAND);
        // Even with no infection the 24-tick use completes, and f_19605_ is still applied, but no
        // advancement is granted and creative keeps the injector.
        tick(player, 24);
        assertEquals("You are clean", last(player.actionBar()));
        assertFalse(player.m_8960_().isDone(serum(player)));
        assertEquals(1, injector.m_41613_());
        assertTrue(player.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void switchingAwayFromTheInjectorCancelsTheInjection() {
        FakePlayer player = Players.player();
        player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), 800, 0));
        ItemStack injector = new ItemStack(ModItems.INJECTOR.get());
        player.m_21008_(InteractionHand.MAIN_HAND, injector);
        player.useItem(InteractionHand.MAIN_HAND);
        // Ten ticks into the use the hand is emptied for 20 ticks. Putting the injector back does
        // not resume the use, so 50 ticks in all never cure and nothing is spent.
        tick(player, 10);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        tick(player, 20);
        player.m_21008_(InteractionHand.MAIN_HAND, injector);
        tick(player, 20);
        assertTrue(player.m_21023_(ModEffects.INFECTION.get()));
        assertEquals(1, injector.m_41613_());
    }
}
