package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's ServerLevelAccessor: only what Peldadex calls. */
public interface ServerLevelAccessor extends BlockGetter {
    /** Puts the state at the position; the flags choose the updates (1 neighbours, 2 clients). */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** The level's random source. */
    RandomSource m_213780_();

    /** The brighter of sky light less the darkening and block light. */
    int m_45524_(BlockPos pos, int darkening);

    /** The difficulty. */
    Difficulty m_46791_();
}
