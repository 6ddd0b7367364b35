package net.minecraft.world.item.context;

/** Stand-in for Minecraft's BlockPlaceContext: only what Peldadex calls. */
public class BlockPlaceContext {
}
