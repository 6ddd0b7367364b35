package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's BlockEntity: only what Peldadex calls. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** The level this block entity is in, or null before it is placed. */
    @Nullable
    protected Level f_58857_;
    /** The position of the block. */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** The type of this block entity. */
    public BlockEntityType<?> getType() {
        return type;
    }

    /** Stand-in: the position of the block. */
    public BlockPos getBlockPos() {
        return f_58858_;
    }

    /** Stand-in: the level this block entity is in, or null. */
    @Nullable
    public Level getLevel() {
        return f_58857_;
    }

    /** The block state this block entity belongs to. */
    public BlockState m_58900_() {
        return blockState;
    }

    /** Stand-in: the level tells the block entity its block's new state. */
    public void setBlockState(BlockState state) {
        blockState = state;
    }

    /** Stand-in: the level tells the block entity which level it is in. */
    public void setLevel(@Nullable Level level) {
        f_58857_ = level;
    }

    /** Marks the data as changed so it gets saved. */
    public void m_6596_() {
        changed = true;
    }

    /** Writes the block entity's own data. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** Reads the block entity's own data. */
    public void m_142466_(CompoundTag tag) {
    }

    /** Stand-in: the saved data of this block entity, without position or type. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        changed = false;
        return tag;
    }

    /**
     * Stand-in: the block entity for the state at the position, made by its block and loaded from
     * data written by {@link #save()}, as loading a chunk does; null when the block keeps none.
     */
    @Nullable
    public static BlockEntity load(BlockPos pos, BlockState state, CompoundTag tag) {
        if (!(state.m_60734_() instanceof BaseEntityBlock block)) return null;
        BlockEntity be = block.m_142194_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }

    /** The data sent to clients when the chunk loads. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** The packet sent to clients when the block updates, or null for none. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** The box beyond which the block entity's renderer is skipped. */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }
}
