package net.minecraft.world.inventory;

/** Stand-in for Minecraft's AbstractContainerMenu: only what Peldadex calls. */
public abstract class AbstractContainerMenu {
}
