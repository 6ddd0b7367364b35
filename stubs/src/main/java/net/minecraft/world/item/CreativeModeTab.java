package net.minecraft.world.item;

/** Stand-in for Minecraft's CreativeModeTab: only what Peldadex calls. */
public class CreativeModeTab {
}
