package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemStack: only what Peldadex calls. */
public class ItemStack {
}
