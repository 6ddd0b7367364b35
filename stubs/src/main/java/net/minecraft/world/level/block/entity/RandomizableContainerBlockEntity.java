package net.minecraft.world.level.block.entity;

/** Stand-in for Minecraft's RandomizableContainerBlockEntity: only what Peldadex calls. */
public abstract class RandomizableContainerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
}
