package net.minecraft.world.item;

/** Stand-in for Minecraft's BlockItem: only what Peldadex calls. */
public class BlockItem extends net.minecraft.world.item.Item {
}
