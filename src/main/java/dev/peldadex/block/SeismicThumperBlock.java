/*
 * Seismic Thumper block, which delegates its behaviour to SeismicThumperBlockEntity. The block
 * picks the client or server tick function, turns right-clicks into either an activation attempt
 * or a status message, and reads the MODE state to choose display particles. The block entity
 * holds the activation logic and is expected to set MODE. Activation messages come back as
 * translation keys, with null meaning success.
 */
package dev.peldadex.block;

import dev.peldadex.block.entity.SeismicThumperBlockEntity;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * The Seismic Thumper. Using it with a Brood Lure asks its block entity to activate;
 * using it otherwise shows the block entity's status. MODE (0-2) selects the ambient
 * particle effects.
 */
public class SeismicThumperBlock extends BaseEntityBlock {

    /**
     * Three display modes: 0 at rest, 1 with green motes and a steady top glow, 2 with the other
     * effects.
     */
    public static final IntegerProperty MODE = IntegerProperty.m_61631_("mode", 0, 2);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * A full-width 4-pixel base plus a 14-wide column up to 24 pixels, so the outline reaches 1.5
     * blocks tall.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(0, 0, 0, 16, 4, 16),
            Block.m_49796_(1, 4, 1, 15, 24, 15));

    public SeismicThumperBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(MODE, 0).m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MODE, FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the placement context's direction, passed through m_122424_. Other
        // state values stay at their defaults, so MODE starts at 0.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock does not render its model by default, so without this the thumper would
        // be invisible.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SeismicThumperBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is only returned when the type matches SEISMIC_THUMPER, which makes the casts
        // to SeismicThumperBlockEntity hold. The side is chosen once, when the ticker is
        // requested.
        return m_152132_(type, ModBlockEntities.SEISMIC_THUMPER.get(),
                level.f_46443_
                        ? (l, p, s, be) -> SeismicThumperBlockEntity.clientTick(l, p, s, (SeismicThumperBlockEntity) be)
                        : (l, p, s, be) -> SeismicThumperBlockEntity.serverTick(l, p, s, (SeismicThumperBlockEntity) be));
    }

    /** With a Brood Lure, try to activate (consuming the lure on success); otherwise show the status. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without a thumper block entity at pos, the click passes to other handlers.
        if (!(level.m_7702_(pos) instanceof SeismicThumperBlockEntity be)) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        // The client reports success straight away without knowing the outcome. Activation, item
        // use and messages happen only on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (stack.m_150930_(ModItems.BROOD_LURE.get())) {
            String reason = be.tryActivate(player);
            // A null reason means activation succeeded. Only then is one lure removed, and not
            // when the f_35937_ ability flag is set.
            if (reason == null) {
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            } else {
                // A non-null reason is a translation key shown in the action bar, and the lure is
                // kept.
                player.m_5661_(Component.m_237115_(reason), true);
            }
            return InteractionResult.CONSUME;
        }
        // Without a lure, the click shows the status key with its argument and changes nothing.
        player.m_5661_(Component.m_237110_(be.statusKey(), be.statusArg()), true);
        return InteractionResult.CONSUME;
    }

    private static final DustParticleOptions AMBER = new DustParticleOptions(new Vector3f(1.0f, 0.55f, 0.1f), 0.7f);
    private static final DustParticleOptions BIO = new DustParticleOptions(new Vector3f(0.45f, 1.0f, 0.2f), 0.6f);

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5;
        int mode = state.m_61143_(MODE);
        // Faint at-rest glow.
        if (mode == 0) {
            if (random.m_188503_(5) == 0) {
                level.m_7106_(AMBER, x, y + 1.92, z, 0, 0, 0);
            }
            return;
        }
        if (mode == 1) {
            // Green motes rise along the side and the top glows steadily.
            if (random.m_188503_(2) == 0) {
                level.m_7106_(BIO, x + 0.4 + (random.m_188500_() - 0.5) * 0.15, y + 0.5 + random.m_188500_() * 0.3, z + (random.m_188500_() - 0.5) * 0.3, 0, 0.02, 0);
            }
            if (random.m_188503_(3) == 0) {
                level.m_7106_(ParticleTypes.f_123762_, x + (random.m_188500_() - 0.5) * 0.3, y + 1.85, z + (random.m_188500_() - 0.5) * 0.3, 0, 0.04, 0);
            }
            // In mode 1 the amber glow is emitted on every call, unlike mode 0.
            level.m_7106_(AMBER, x, y + 1.92, z, 0, 0, 0);
        } else {
            if (random.m_188503_(2) == 0) {
                level.m_7106_(ParticleTypes.f_175830_, x + (random.m_188500_() - 0.5) * 0.8, y + 1.0 + random.m_188500_() * 0.7, z + (random.m_188500_() - 0.5) * 0.8, 0, 0, 0);
            }
            if (random.m_188503_(3) == 0) {
                level.m_7106_(ParticleTypes.f_123755_, x, y + 1.8, z, 0, 0.03, 0);
            }
        }
    }
}
