package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Container: only what Peldadex calls. A fixed number of item slots. */
public interface Container {
    /** The number of slots. */
    int m_6643_();

    /** The stack in the slot (the same object each time). */
    ItemStack m_8020_(int slot);

    /** Takes the whole stack out of the slot, leaving it empty. */
    ItemStack m_8016_(int slot);

    /** Puts the stack into the slot (stand-in). */
    void setItem(int slot, ItemStack stack);
}
