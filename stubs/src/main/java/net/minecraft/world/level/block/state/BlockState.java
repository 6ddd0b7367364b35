package net.minecraft.world.level.block.state;

/** Stand-in for Minecraft's BlockState: only what Peldadex calls. */
public class BlockState {
}
