package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's ContainerHelper: only what Peldadex calls. */
public final class ContainerHelper {
    private static final String ITEMS = "Items";
    private static final String SLOT = "Slot";

    private ContainerHelper() {
    }

    /** Writes the non-empty stacks with their slot numbers as a list under "Items". */
    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            ItemStack s = items.get(i);
            if (s.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_(SLOT, i);
            list.add(s.save(entry));
        }
        tag.m_128365_(ITEMS, list);
        return tag;
    }

    /** Puts the stacks written by {@link #m_18973_} back into their slots; other slots are left as they are. */
    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        for (Tag t : tag.m_128437_(ITEMS, 10)) {
            if (t instanceof CompoundTag entry) {
                int slot = entry.m_128451_(SLOT);
                if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.of(entry));
            }
        }
    }
}
