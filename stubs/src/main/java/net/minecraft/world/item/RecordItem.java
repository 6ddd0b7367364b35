package net.minecraft.world.item;

/** Stand-in for Minecraft's RecordItem: only what Peldadex calls. */
public class RecordItem extends net.minecraft.world.item.Item {
}
