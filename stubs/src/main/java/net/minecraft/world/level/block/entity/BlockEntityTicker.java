package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockEntityTicker: only what Peldadex calls. */
@FunctionalInterface
public interface BlockEntityTicker<T extends BlockEntity> {
    /** Runs one tick of the block entity. */
    void tick(Level level, BlockPos pos, BlockState state, T blockEntity);
}
