package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's RandomizableContainerBlockEntity: only what Peldadex calls. A container block entity that may name a loot table. */
public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private static final String LOOT_TABLE = "LootTable";

    @Nullable
    private String lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The slots' stacks. */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** Replaces the slots' stacks. */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** The title used when the container has no custom name. */
    protected abstract Component m_6820_();

    /** Makes the menu for a player's inventory. */
    protected abstract AbstractContainerMenu m_6555_(int containerId, Inventory inventory);

    /** Writes the loot table name if there is one; true when it did (the items are then not saved). */
    protected boolean m_59634_(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_(LOOT_TABLE, lootTable);
        return true;
    }

    /** Reads a loot table name if the tag has one; true when it did (the items are then not read). */
    protected boolean m_59631_(CompoundTag tag) {
        if (!tag.m_128425_(LOOT_TABLE, 8)) return false;
        lootTable = tag.m_128461_(LOOT_TABLE);
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return m_7086_().get(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_7086_().get(slot);
        m_7086_().set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        m_7086_().set(slot, stack);
        m_6596_();
    }

    @Override
    public Component getDisplayName() {
        return m_6820_();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return m_6555_(containerId, inventory);
    }
}
