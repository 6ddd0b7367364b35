package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's BlockEntityType: only what Peldadex calls. */
public class BlockEntityType<T extends net.minecraft.world.level.block.entity.BlockEntity> {
}
