package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockBehaviour: only what Peldadex calls. The overridable block hooks. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Called after this state was put at the position in place of the old one. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** Called when this state is replaced; a block entity goes away with its block. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) {
            level.removeBlockEntity(pos);
        }
    }

    /** A scheduled tick for the block at the position. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** A random tick for the block at the position. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** Called while an entity's box overlaps the block. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** A player uses the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** A neighbour of the block changed. */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
    }

    /** How the block is drawn. */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** The outline of the block, in block-local units. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    /** Whether comparators read a signal from the block. */
    public boolean m_7278_(BlockState state) {
        return false;
    }

    /** The comparator signal, 0 to 15. */
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /** Stand-in for Minecraft's BlockBehaviour.Properties: the builder of a block's settings. */
    public static class Properties {
        MapColor mapColor;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;
        boolean requiresCorrectTool;
        boolean forceSolidOn;
        boolean noParticlesOnBreak;
        boolean isAir;
        boolean replaceable;
        FluidState fluid = FluidState.EMPTY;
        float speedFactor = 1.0F;
        PushReaction pushReaction;

        private Properties() {
        }

        /** Fresh default settings. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** Settings for air: no collision, nothing to see, replaceable. */
        public static Properties air() {
            Properties p = m_284310_().m_60910_();
            p.isAir = true;
            return p;
        }

        /** Stand-in: settings for still water: no collision, replaceable, holding water. */
        public static Properties water() {
            Properties p = m_284310_().m_60910_();
            p.replaceable = true;
            p.fluid = FluidState.WATER;
            return p;
        }

        /** Sets the map colour. */
        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        /** Sets the time to break and the blast resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        /** Sets the time to break and the blast resistance to the same value. */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** Sets the sounds. */
        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        /** Sets the light the block gives, as a function of its state. */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        /** Breaking needs the right tool to drop anything. */
        public Properties m_60999_() {
            requiresCorrectTool = true;
            return this;
        }

        /** The block counts as solid whatever its shape. */
        public Properties m_280606_() {
            forceSolidOn = true;
            return this;
        }

        /** Entities pass through the block. */
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** No particles when the block breaks. */
        public Properties m_222994_() {
            noParticlesOnBreak = true;
            return this;
        }

        /** How the block reacts to a piston. */
        public Properties m_278166_(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }

        /** The block does not hide the faces of its neighbours. */
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        /** Sets how much an entity walking on the block keeps of its speed. */
        public Properties m_60956_(float factor) {
            speedFactor = factor;
            return this;
        }

        /** The block receives random ticks. */
        public Properties m_60977_() {
            isRandomlyTicking = true;
            return this;
        }
    }
}
