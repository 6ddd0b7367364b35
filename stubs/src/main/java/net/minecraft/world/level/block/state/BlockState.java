package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockState: only what Peldadex calls. A block with values for its properties. */
public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    /** The value of the property; throws when the block has no such property. */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }

    /** The state of the same block with the property set to the value. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.with(next);
    }

    /** The block. */
    public Block m_60734_() {
        return block;
    }

    /** Whether this is a state of the block. */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** Whether this is air. */
    public boolean m_60795_() {
        return block.properties.isAir;
    }

    /** Whether the block can be replaced by placing another block into it. */
    public boolean m_247087_() {
        return block.properties.isAir || block.properties.replaceable;
    }

    /** The fluid in the block. */
    public FluidState m_60819_() {
        return block.properties.fluid;
    }

    /** The sounds of the block. */
    public SoundType m_60827_() {
        return block.properties.soundType;
    }

    /** The time to break the block. */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.properties.destroyTime;
    }

    /** The shape entities collide with, in block-local units. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.properties.hasCollision ? block.m_5940_(this, level, pos, null) : Shapes.empty();
    }

    /** Whether a single collision box covers the whole face of the block on that side. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) {
        for (AABB b : m_60812_(level, pos).boxes()) {
            boolean coversX = b.minX <= 0 && b.maxX >= 1, coversY = b.minY <= 0 && b.maxY >= 1, coversZ = b.minZ <= 0 && b.maxZ >= 1;
            boolean covers = switch (side) {
                case DOWN -> b.minY <= 0 && coversX && coversZ;
                case UP -> b.maxY >= 1 && coversX && coversZ;
                case NORTH -> b.minZ <= 0 && coversX && coversY;
                case SOUTH -> b.maxZ >= 1 && coversX && coversY;
                case WEST -> b.minX <= 0 && coversY && coversZ;
                case EAST -> b.maxX >= 1 && coversY && coversZ;
            };
            if (covers) return true;
        }
        return false;
    }

    /** Whether the block is an opaque full cube. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        if (!block.properties.canOcclude) return false;
        for (AABB b : block.m_5940_(this, level, pos, null).boxes()) {
            if (b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1) return true;
        }
        return false;
    }

    /** Whether the block is in the tag. */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(block);
    }

    /** Whether a mob of the type may spawn standing on this block: a sturdy top that gives little light. */
    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
        return m_60783_(level, pos, Direction.UP) && lightEmission() < 14;
    }

    /** The light the block gives, 0 to 15. */
    public int lightEmission() {
        return block.properties.lightEmission.applyAsInt(this);
    }

    /** How well the block withstands explosions. */
    public float explosionResistance() {
        return block.properties.explosionResistance;
    }

    /** Whether the block takes random ticks. */
    public boolean isRandomlyTicking() {
        return block.properties.isRandomlyTicking;
    }

    /** Whether the block keeps a block entity. */
    public boolean hasBlockEntity() {
        return block instanceof BaseEntityBlock;
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
