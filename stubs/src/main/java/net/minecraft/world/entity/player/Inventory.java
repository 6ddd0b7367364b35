package net.minecraft.world.entity.player;

/** Stand-in for Minecraft's Inventory: only what Peldadex calls. */
public class Inventory {
}
