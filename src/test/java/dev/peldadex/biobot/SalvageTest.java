/*
 * Tests salvage pickup by Biobots, using drop to place two-item stacks at block centres. The first
 * test lets an unbound bot gather what lies within reach and then kills it to see its stock fall
 * near its body. The second puts a bound bot on HOLD and shows it ignores the same kind of drop.
 */
package dev.peldadex.biobot;

import static dev.peldadex.biobot.Bots.bot;
import static dev.peldadex.biobot.Bots.ticks;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.entity.BiobotEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Job 6: salvage. */
class SalvageTest {

    /**
     * Each stack is centred on its block by the +0.5 offsets and holds 2 items, so the later
     * checks can tell a whole pickup from a partial one.
     */
    private static ItemEntity drop(ServerLevel level, Item item, double x, double z) {
        ItemEntity e = new ItemEntity(level, x + 0.5, 0, z + 0.5, new ItemStack(item, 2));
        level.m_7967_(e);
        return e;
    }

    @Test
    void anUnboundBotCollectsIronWithin10BlocksButNotWheatAndDropsItWhenItDies() {
        ServerLevel level = Bots.level();
        BiobotEntity bot = bot(level, 0, 0);
        // Seen from the bot at the origin, iron lies at about 6.7 blocks, wheat at 3 and far at
        // 18. Only iron and far share an item, which separates reach from item choice.
        ItemEntity iron = drop(level, Items.f_42416_, 6, 3), wheat = drop(level, Items.f_42405_, 3, 0), far = drop(level, Items.f_42416_, 18, 0);
        ticks(level, 150);
        assertTrue(iron.m_213877_(), "the iron was picked up");
        // Slot 0 of the salvage container is where the picked-up stack is expected to land.
        ItemStack kept = bot.getSalvage().m_8020_(0);
        assertTrue(kept.m_150930_(Items.f_42416_) && kept.m_41613_() == 2, "kept: " + kept);
        assertFalse(wheat.m_213877_(), "wheat is no salvage");
        assertFalse(far.m_213877_(), "18 blocks is beyond reach");

        // The large amount is meant to kill the bot outright, so the next tick handles its death
        // and the drop.
        bot.m_6469_(bot.m_269291_().m_269264_(), 1000);
        ticks(level, 1);
        // far is excluded because it is also iron and still lies on the ground, so a sum of
        // exactly 2 can only come from the stack the bot carried, and only if it landed close to
        // the bot.
        assertEquals(2, level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i != far
                && i.m_32055_().m_150930_(Items.f_42416_) && i.m_20280_(bot) < 4).mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum(),
                "the salvage drops where the bot died");
    }

    @Test
    void aBoundBotOnHoldLeavesSalvageAlone() {
        ServerLevel level = Bots.level();
        FakePlayer owner = Bots.player(level, "Owner", -2, 0);
        BiobotEntity bot = bot(level, 0, 0);
        bot.bindTo(owner);
        // A sneaking owner clicking with an empty hand sets the command to HOLD, as the next
        // assertion confirms.
        owner.setSneaking(true);
        Bots.click(owner, bot, ItemStack.f_41583_);
        assertEquals(BiobotEntity.Command.HOLD, bot.getCommand());
        ItemEntity iron = drop(level, Items.f_42416_, 3, 0);
        // The iron is only 3 blocks away, so after 100 ticks it would be within reach; on HOLD it
        // stays where it is and slot 0 stays empty.
        ticks(level, 100);
        assertFalse(iron.m_213877_());
        assertTrue(bot.getSalvage().m_8020_(0).m_41619_());
    }
}
