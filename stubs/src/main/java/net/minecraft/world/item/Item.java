package net.minecraft.world.item;

/** Stand-in for Minecraft's Item: only what Peldadex calls. */
public class Item {
}
