package net.minecraft.world.level.block.state;

/** Stand-in for Minecraft's BlockBehaviour: only what Peldadex calls. */
public abstract class BlockBehaviour {
}
