package net.minecraft.world.item;

/** Stand-in for Minecraft's TooltipFlag: only what Peldadex calls. */
public interface TooltipFlag {
}
