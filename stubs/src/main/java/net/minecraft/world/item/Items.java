package net.minecraft.world.item;

/** Stand-in for Minecraft's Items: only what Peldadex calls. */
public class Items {
}
