package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Block: only what Peldadex calls. */
public class Block extends net.minecraft.world.level.block.state.BlockBehaviour {
}
