/*
 * Exercises the field rifle's firing, reloading, wear and messages through a fake player, and
 * reads the rifle's state back through FieldRifleItem's static getters. rifle puts a rifle in the
 * main hand and writes its Ammo and Reserve values, while bolts lists the PulseBoltEntity
 * instances in the player's level. Timing runs through Players.tick, which ticks the level and
 * then the player once per step, so tick counts map directly onto fire and reload intervals.
 */
package dev.peldadex.item;

import static dev.peldadex.item.Players.last;
import static dev.peldadex.item.Players.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 1: the field rifle fires, reloads from its reserve or a cell, and reports its ammo. */
class FieldRifleTest {

    private static List<PulseBoltEntity> bolts(Player player) {
        return player.m_9236_().getEntities().stream()
                .filter(PulseBoltEntity.class::isInstance).map(PulseBoltEntity.class::cast).toList();
    }

    private static ItemStack rifle(FakePlayer player, int ammo, int reserve) {
        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        // Values are written only when the total is above zero, so rifle(player, 0, 0) leaves the
        // stack as it was created.
        if (ammo + reserve > 0) {
            rifle.m_41784_().m_128405_("Ammo", ammo);
            rifle.m_41784_().m_128405_("Reserve", reserve);
        }
        player.m_21008_(InteractionHand.MAIN_HAND, rifle);
        return rifle;
    }

    @Test
    void emptyRifleReloadsFromACellThenFiresEverySixTicksWhileHeld() {
        FakePlayer player = Players.player();
        ItemStack rifle = rifle(player, 0, 0);
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get(), 2);
        // Two cells go into the inventory at index 9.
        player.m_150109_().m_6836_(9, cell);

        // With nothing loaded, use starts a reload at once: one cell is taken and adds 36 to the
        // reserve, which drops the cell stack to 1.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Reloading...", last(player.actionBar()));
        assertEquals(1, cell.m_41613_());
        assertEquals(36, FieldRifleItem.getReserve(rifle));
        player.m_5810_();

        // The reload finishes 48 ticks later from the inventory tick, with the rifle not in use.
        tick(player, 47);
        // After 47 ticks the magazine is still empty, and the 48th tick completes the reload.
        assertEquals(0, FieldRifleItem.getAmmo(rifle));
        tick(player, 1);
        // The reload moves 12 rounds from the reserve into the magazine: 36 - 12 = 24.
        assertEquals(12, FieldRifleItem.getAmmo(rifle));
        assertEquals(24, FieldRifleItem.getReserve(rifle));
        assertEquals("Ammo: 12/12 (24 in reserve)", last(player.actionBar()));

        // The first shot fires on use. The next 12 ticks at one shot every six add two more, three
        // in all, which leaves 12 - 3 = 9.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, bolts(player).size());
        assertEquals(PeldadexConfig.RIFLE_DAMAGE.get(), bolts(player).get(0).getDamage());
        tick(player, 12);
        assertEquals(3, bolts(player).size());
        assertEquals(9, FieldRifleItem.getAmmo(rifle));
        // m_41773_ reads 3, one for each shot.
        assertEquals(3, rifle.m_41773_());
        // With 9 of 12 loaded, m_142522_ holds, m_142158_ gives 10 and m_142159_ gives 0x65D3CA;
        // the next test sees 0xB45C46 once the magazine is empty.
        assertTrue(rifle.m_41720_().m_142522_(rifle));
        assertEquals(10, rifle.m_41720_().m_142158_(rifle));
        assertEquals(0x65D3CA, rifle.m_41720_().m_142159_(rifle));
    }

    @Test
    void heldFireEmptiesTheMagazineThenReloadsFromTheReserve() {
        FakePlayer player = Players.player();
        // The rifle starts with 2 in the magazine and 30 in reserve.
        ItemStack rifle = rifle(player, 2, 30);
        player.useItem(InteractionHand.MAIN_HAND);
        // Use fires the first shot, and the shot six ticks later empties the magazine.
        tick(player, 6);
        assertEquals(0, FieldRifleItem.getAmmo(rifle));
        assertEquals(0xB45C46, rifle.m_41720_().m_142159_(rifle));
        tick(player, 1);
        // One tick later the empty rifle begins reloading while the use continues.
        assertTrue(FieldRifleItem.isReloading(rifle, player.m_9236_()));
        assertTrue(player.m_6117_());
        tick(player, 48);
        // Completed from the use tick, which fires again at once: three shots, three points of wear.
        assertEquals(18, FieldRifleItem.getReserve(rifle));
        assertEquals(11, FieldRifleItem.getAmmo(rifle));
        assertEquals(3, rifle.m_41773_());
    }

    @Test
    void sneakingUseReloadsWithoutFiringAndTakesNoCellWhileTheReserveLasts() {
        FakePlayer player = Players.player();
        // With 3 loaded and 36 in reserve, the reload tops up 9 from the reserve, leaving 27, and
        // the cell is left untouched.
        ItemStack rifle = rifle(player, 3, 36);
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get());
        player.m_150109_().m_6836_(20, cell);
        player.setSneaking(true);
        player.useItem(InteractionHand.MAIN_HAND);
        // Sneaking turns use into a reload only: no use stays in progress and no bolt is fired.
        assertFalse(player.m_6117_());
        assertTrue(bolts(player).isEmpty());
        assertEquals(1, cell.m_41613_());
        tick(player, 48);
        assertEquals(12, FieldRifleItem.getAmmo(rifle));
        assertEquals(27, FieldRifleItem.getReserve(rifle));
        // A full magazine refuses another reload.
        player.useItem(InteractionHand.MAIN_HAND);
        assertFalse(FieldRifleItem.isReloading(rifle, player.m_9236_()));
    }

    @Test
    void withoutAmmoOrCellsItSaysSoAndStopsTheUse() {
        FakePlayer player = Players.player();
        ItemStack rifle = rifle(player, 0, 0);
        // With no ammo, no reserve and no cells, the use reports this and has ended one tick
        // later, with no shot and no wear.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("No ammo cells", last(player.actionBar()));
        tick(player, 1);
        assertFalse(player.m_6117_());
        assertTrue(bolts(player).isEmpty());
        assertEquals(0, rifle.m_41773_());
    }

    @Test
    void creativeFiresWithoutAmmoCellsOrWear() {
        FakePlayer player = Players.player();
        player.setCreative(true);
        ItemStack rifle = rifle(player, 0, 0);
        player.useItem(InteractionHand.MAIN_HAND);
        tick(player, 18);
        // Shots on use and at ticks 6, 12 and 18 make four bolts; the magazine still reads a full
        // 12 and wear stays 0.
        assertEquals(4, bolts(player).size());
        assertEquals(12, FieldRifleItem.getAmmo(rifle));
        assertEquals(0, rifle.m_41773_());
    }
}
