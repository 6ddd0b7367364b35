package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's BlockEntityTicker: only what Peldadex calls. */
public interface BlockEntityTicker<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
