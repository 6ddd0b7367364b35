/*
 * Game tests for the field rifle and the pulse bolt, driven by a fake player on the equipment_test
 * structure. The reload test calls the rifle's public static reload and ammo accessors directly.
 * It then calls the item's per-tick hook by hand, so the pending reload completes without the fake
 * player being ticked. The biobot test fires a bolt owned by the same fake player at a biobot that
 * is bound to that player and has no AI, then compares the biobot's health before and after.
 */
package dev.peldadex.gametest;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.item.FieldRifleItem;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("peldadex")
@PrefixGameTestTemplate(false)
public final class PeldadexGameTests {

    @GameTest(m_177046_ = "equipment_test", m_177042_ = 80)
    public static void rifle_reload_consumes_one_cell(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        FakePlayer player = FakePlayerFactory.getMinecraft(level);
        // Empties the inventory and turns off instant build, so reload takes the survival path
        // that needs a cell.
        player.m_150109_().m_6211_();
        player.m_150110_().f_35937_ = false;

        ItemStack rifle = new ItemStack(ModItems.FIELD_RIFLE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, rifle);
        ItemStack cell = new ItemStack(ModItems.AMMO_CELL.get());
        // The cell goes into slot 9 rather than the hand; reload's search runs over every
        // inventory slot.
        player.m_150109_().m_6836_(9, cell);

        helper.m_246336_(FieldRifleItem.reload(rifle, level, player), "Reload refused a valid cell");
        // The stack holds one cell, so using one must leave it empty.
        helper.m_246336_(cell.m_41619_(), "Reload did not consume exactly one cell");
        helper.m_246336_(FieldRifleItem.getAmmo(rifle) == 0, "Magazine filled before reload completed");
        // A second reload must be refused while the first one's timer is still running.
        helper.m_246336_(!FieldRifleItem.reload(rifle, level, player), "Concurrent reload was allowed");
        helper.m_177127_(52L, () -> {
            // 52 ticks is past the 48-tick reload, so this tick completes it: 36 rounds from the
            // cell minus 12 loaded leaves 24 in reserve.
            rifle.m_41720_().m_6883_(rifle, level, player, 0, true);
            helper.m_246336_(FieldRifleItem.getAmmo(rifle) == FieldRifleItem.MAGAZINE_SIZE,
                "Reload did not fill twelve rounds");
            helper.m_246336_(FieldRifleItem.getReserve(rifle) == 24, "Remaining 24 rounds were lost");
            helper.m_246336_(!FieldRifleItem.isReloading(rifle, level), "Reload did not finish");
            // The factory hands back a fake player tied to the level, so its inventory is cleared
            // for any later test that gets the same player.
            player.m_150109_().m_6211_();
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "equipment_test", m_177042_ = 20)
    public static void owner_rifle_does_not_harm_linked_biobot(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        FakePlayer owner = FakePlayerFactory.getMinecraft(level);
        BiobotEntity ally = helper.m_177176_(ModEntities.BIOBOT.get(), new BlockPos(3, 1, 3));
        // With AI off, the biobot stays where the bolt is aimed.
        ally.m_21557_(true);
        ally.bindTo(owner);
        float before = ally.m_21223_();
        Vec3 position = ally.m_20182_();

        PulseBoltEntity bolt = new PulseBoltEntity(level, owner);
        // The bolt starts 2 blocks on the -x side and 1.2 above the biobot's feet, moving +x at 4
        // blocks per tick, so it reaches the biobot within the first tick.
        bolt.m_6034_(position.f_82479_ - 2.0, position.f_82480_ + 1.2, position.f_82481_);
        bolt.m_20334_(4.0, 0.0, 0.0);
        bolt.setDamage(8.0);
        level.m_7967_(bolt);

        helper.m_177127_(4L, () -> {
            // Health must be exactly unchanged, so any damage at all fails the test.
            helper.m_246336_(ally.m_21223_() == before, "Owner's projectile damaged their bound Biobot");
            helper.m_177412_();
        });
    }
}
