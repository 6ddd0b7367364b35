/*
 * Tests the supply crate, the industrial plating and the signal lamp as placed blocks, using the
 * World helpers to build a floor, place items as a player and use blocks. The crate tests open its
 * menu and check its size, name and sound and its comparator output from empty to full. They also
 * save and reload its contents and break it to count what spills out. The last test checks that
 * placing uses up the item and that only the lamp gives off light.
 */
package dev.peldadex.block;

import static dev.peldadex.block.World.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.peldadex.block.entity.SupplyCrateBlockEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.util.FakePlayer;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 7: the supply crate as a container block; plating and the signal lamp as placeable blocks. */
class CrateAndLampTest {
    /**
     * The shared target for crate placement in the first two tests.
     */
    private static final BlockPos AT = new BlockPos(0, 1, 0);

    @Test
    void crateOpensA27SlotChestMenuWithItsSoundAndAComparatorReadsHowFullItIs() {
        ServerLevel level = floor(4);
        FakePlayer player = player(level, null, 0.5, 3.5, 180);
        assertEquals(InteractionResult.CONSUME, place(player, ModItems.SUPPLY_CRATE.get(), AT));
        SupplyCrateBlockEntity crate = (SupplyCrateBlockEntity) level.m_7702_(AT);
        assertTrue(level.m_8055_(AT).m_60713_(ModBlocks.SUPPLY_CRATE.get()));
        // An empty crate gives comparator signal 0.
        assertEquals(0, level.comparatorSignal(AT));

        assertEquals(InteractionResult.CONSUME, use(player, AT));
        ChestMenu menu = (ChestMenu) player.openMenu();
        assertSame(crate, menu.getContainer());
        // The menu has 3 rows of 9 slots, matching the crate's 27.
        assertEquals(27, menu.getRowCount() * 9);
        assertEquals(27, crate.m_6643_());
        assertEquals("container.peldadex.supply_crate", ((MutableComponent) crate.getDisplayName()).key());
        assertEquals(ModSounds.CRATE_OPEN.get(), lastSound(level));

        crate.setItem(0, new ItemStack(ModItems.BIO_SAMPLE.get(), 1));
        // A single item gives 1 and all 27 slots holding 64 give 15, the usual rule for
        // containers: anything inside reads at least 1 and a full inventory reads 15.
        assertEquals(1, level.comparatorSignal(AT));
        for (int i = 0; i < 27; i++) crate.setItem(i, new ItemStack(ModItems.BIO_SAMPLE.get(), 64));
        assertEquals(15, level.comparatorSignal(AT));
    }

    @Test
    void crateItemsAreSavedAndLoadedAndScatterWhenTheCrateIsBroken() {
        ServerLevel level = floor(4);
        FakePlayer player = player(level, null, 0.5, 3.5, 180);
        place(player, ModItems.SUPPLY_CRATE.get(), AT);
        SupplyCrateBlockEntity crate = (SupplyCrateBlockEntity) level.m_7702_(AT);
        crate.setItem(4, new ItemStack(ModItems.BIO_SAMPLE.get(), 5));
        crate.setItem(20, new ItemStack(ModItems.AMMO_CELL.get(), 2));

        CompoundTag saved = crate.save();
        // BlockEntity.load builds a new crate from the tag; slot 0 was never set, so it must come
        // back empty.
        SupplyCrateBlockEntity loaded = (SupplyCrateBlockEntity) BlockEntity.load(AT, level.m_8055_(AT), saved);
        assertEquals(5, loaded.m_8020_(4).m_41613_());
        assertTrue(loaded.m_8020_(20).m_150930_(ModItems.AMMO_CELL.get()));
        assertTrue(loaded.m_8020_(0).m_41619_());
        // The loaded crate replaces the placed one in the level, so breaking the block must spill
        // the loaded crate's items, which is why it is the one checked for emptiness afterwards.
        level.setBlockEntity(loaded);

        assertTrue(level.destroyBlock(player, AT));
        assertTrue(level.m_46859_(AT));
        assertNull(level.m_7702_(AT));
        int samples = 0, cells = 0;
        // Summing every item entity by kind finds 5 samples and 2 cells, exactly what was stored,
        // so nothing was lost or doubled.
        for (ItemEntity e : all(level, ItemEntity.class)) {
            if (e.m_32055_().m_150930_(ModItems.BIO_SAMPLE.get())) samples += e.m_32055_().m_41613_();
            if (e.m_32055_().m_150930_(ModItems.AMMO_CELL.get())) cells += e.m_32055_().m_41613_();
        }
        assertEquals(5, samples);
        assertEquals(2, cells);
        assertTrue(loaded.m_8020_(4).m_41619_(), "the crate is left empty");
    }

    @Test
    void platingAndLampArePlacedFromTheirItemsAndOnlyTheLampGivesLight12() {
        ServerLevel level = floor(6);
        FakePlayer player = player(level, null, 0.5, 5.5, 180);
        BlockPos lamp = new BlockPos(-3, 1, 0), plating = new BlockPos(3, 1, 0);
        place(player, ModItems.SIGNAL_LAMP.get(), lamp);
        place(player, ModItems.INDUSTRIAL_PLATING.get(), plating);
        assertTrue(level.m_8055_(lamp).m_60713_(ModBlocks.SIGNAL_LAMP.get()));
        assertTrue(level.m_8055_(plating).m_60713_(ModBlocks.INDUSTRIAL_PLATING.get()));
        assertTrue(player.m_21205_().m_41619_(), "each placement uses the item");
        // The lamp gives 12 at its own block and 11 one block up, one less per block of distance;
        // 10 blocks above the plating there is no block light.
        assertEquals(12, level.m_45517_(LightLayer.BLOCK, lamp));
        assertEquals(11, level.m_45517_(LightLayer.BLOCK, lamp.m_7494_()));
        assertEquals(0, level.m_45517_(LightLayer.BLOCK, plating.m_6630_(10)));
        // A height of 2 at the plating's column shows the plating at y 1 counts for
        // MOTION_BLOCKING_NO_LEAVES.
        assertEquals(2, level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, plating).m_123342_());
        assertFalse(level.m_45527_(plating.m_7495_()));

        // FAIL here means the placement was refused and the player's hand is left as it was.
        assertEquals(InteractionResult.FAIL, place(player, ModItems.SIGNAL_LAMP.get(), new BlockPos(0, 1, 5)),
                "the spot where the player stands is refused");
    }
}
