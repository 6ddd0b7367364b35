package net.minecraft.world.inventory;

/** Stand-in for Minecraft's InventoryMenu: only what Peldadex calls. */
public class InventoryMenu extends net.minecraft.world.inventory.AbstractContainerMenu {
}
