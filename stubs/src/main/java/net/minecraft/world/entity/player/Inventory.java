package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Inventory: only what Peldadex calls. */
public class Inventory {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        m_6211_();
    }

    /** Number of slots: 36 main, 4 armour, 1 offhand. */
    public int m_6643_() {
        return items.length;
    }

    /** The stack in a slot (the same object each time). */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** Puts a stack in a slot. */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Empties every slot. */
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
    }
}
