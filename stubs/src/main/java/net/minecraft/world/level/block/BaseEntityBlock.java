package net.minecraft.world.level.block;

/** Stand-in for Minecraft's BaseEntityBlock: only what Peldadex calls. */
public abstract class BaseEntityBlock extends net.minecraft.world.level.block.Block {
}
