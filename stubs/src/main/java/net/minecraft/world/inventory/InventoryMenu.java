package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's InventoryMenu: only what Peldadex calls. */
public final class InventoryMenu {
    /** The texture atlas holding the block textures. */
    public static final ResourceLocation f_39692_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");

    private InventoryMenu() {
    }
}
