package net.minecraft.world;

import java.util.Objects;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SimpleContainer: only what Peldadex calls. */
public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /** Adds a copy of the stack, first onto matching stacks, then into empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (ItemStack s : items) {
            if (rest.m_41619_()) break;
            if (!s.m_41619_() && s.m_41720_() == rest.m_41720_() && Objects.equals(s.m_41783_(), rest.m_41783_())) {
                int move = Math.min(rest.m_41613_(), s.m_41741_() - s.m_41613_());
                if (move > 0) {
                    s.grow(move);
                    rest.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, rest.m_41777_());
                rest.m_41774_(rest.m_41613_());
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** True when an empty slot, or a matching stack with room, could take some of the stack. */
    public boolean m_19183_(ItemStack stack) {
        for (ItemStack s : items)
            if (s.m_41619_() || s.m_41720_() == stack.m_41720_() && Objects.equals(s.m_41783_(), stack.m_41783_()) && s.m_41613_() < s.m_41741_()) return true;
        return false;
    }

    /** Saves the non-empty stacks as a list. */
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack s : items) {
            if (!s.m_41619_()) list.add(s.save(new CompoundTag()));
        }
        return list;
    }

    /** Empties the container, then adds the stacks of a list made by {@link #m_7927_()}. */
    public void m_7797_(ListTag list) {
        items.clear();
        for (Tag t : list) {
            if (t instanceof CompoundTag c) {
                ItemStack s = ItemStack.of(c);
                if (!s.m_41619_()) m_19173_(s);
            }
        }
    }
}
