package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockGetter: only what Peldadex calls. */
public interface BlockGetter {
    /** The block state at the position. */
    BlockState m_8055_(BlockPos pos);

    /** The block entity at the position, or null. */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);
}
