package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemUtils: only what Peldadex calls. */
public class ItemUtils {
}
