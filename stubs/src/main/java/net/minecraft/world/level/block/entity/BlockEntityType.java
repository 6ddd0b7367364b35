package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockEntityType: only what Peldadex calls. */
public class BlockEntityType<T extends BlockEntity> {
    private final Set<Block> validBlocks;

    private BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = validBlocks;
    }

    /** Whether a block entity of this type may sit in the state's block. */
    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    /** Stand-in for Minecraft's BlockEntityType.BlockEntitySupplier: the block entity constructor. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** Makes the block entity. */
        T create(BlockPos pos, BlockState state);
    }

    /** Stand-in for Minecraft's BlockEntityType.Builder: a type in the making. */
    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        /** A builder for block entities made by the factory (blocks make their own here), living in the given blocks. */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(Set.of(blocks));
        }

        /** Builds the type; the data-fixer argument is not used by the stand-in. */
        public BlockEntityType<T> m_58966_(Object dataType) {
            return new BlockEntityType<>(validBlocks);
        }
    }
}
