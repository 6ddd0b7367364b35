package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Stand-in for Minecraft's MenuProvider: something a player can open a menu on. */
public interface MenuProvider {
    /** The menu's title (stand-in). */
    Component getDisplayName();

    /** Makes the menu for the player (stand-in). */
    AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player);
}
