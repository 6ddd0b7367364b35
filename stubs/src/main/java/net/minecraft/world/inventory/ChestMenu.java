package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ChestMenu: only what Peldadex calls. */
public class ChestMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
}
