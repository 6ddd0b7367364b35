/*
 * A 27-slot item container block entity. It keeps its contents in a NonNullList of stacks, which
 * it hands out and accepts through overrides. It opens as a chest menu built over itself, and it
 * saves and loads that list through a CompoundTag. Its block entity type comes from
 * ModBlockEntities.SUPPLY_CRATE.
 */
package dev.peldadex.block.entity;

import dev.peldadex.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SupplyCrateBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Not final, because both m_6520_ and loading replace the whole list; it starts with 27
     * entries, each set to ItemStack.f_41583_.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public SupplyCrateBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SUPPLY_CRATE.get(), pos, blockState);
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override
    protected void m_6520_(NonNullList<ItemStack> itemList) { this.items = itemList; }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.peldadex.supply_crate");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inv) {
        return ChestMenu.m_39237_(containerId, inv, this);
    }

    @Override
    public int m_6643_() { return 27; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Slot contents go into the tag only when m_59634_ returns false for it.
        if (!m_59634_(tag)) {
            ContainerHelper.m_18973_(tag, items);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The list is rebuilt before reading, so slots the tag does not fill stay at f_41583_
        // rather than keeping earlier contents; when m_59631_ returns true the crate loads with
        // all slots at that value.
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (!m_59631_(tag)) {
            ContainerHelper.m_18980_(tag, items);
        }
    }
}
