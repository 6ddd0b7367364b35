package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** Stand-in for Minecraft's ChestMenu: only what Peldadex calls. A menu on a container and the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final Container container;
    private final int rows;

    private ChestMenu(int containerId, Inventory playerInventory, Container container, int rows) {
        super(containerId);
        this.playerInventory = playerInventory;
        this.container = container;
        this.rows = rows;
    }

    /** A menu showing three rows of nine slots of the container. */
    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(containerId, playerInventory, container, 3);
    }

    /** The container shown (stand-in). */
    public Container getContainer() {
        return container;
    }

    /** The number of rows of nine (stand-in). */
    public int getRowCount() {
        return rows;
    }
}
