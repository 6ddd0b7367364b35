package net.minecraft.world.level.block;

/** Stand-in for Minecraft's WebBlock: only what Peldadex calls. */
public class WebBlock extends net.minecraft.world.level.block.Block {
}
