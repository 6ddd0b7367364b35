/*
 * Defines a directional turret block that hands almost all behaviour to its
 * SentryTurretBlockEntity. Placement sets the facing and, on the server, lets the placing player
 * claim the entity. Right-clicks route a held ammo cell, a repair kit or an empty sneaking hand to
 * the matching entity method, and fall back to a status message. Redstone at placement and on each
 * neighbour change drives the entity's hold-fire flag, and comparators read the entity's signal.
 * Client display ticks show warning particles based on the POWERED state and the entity's
 * low-energy flag.
 */
package dev.peldadex.block;

import dev.peldadex.block.entity.SentryTurretBlockEntity;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/** Auto-turret structure: facing, powered state, client and server tickers, and player interactions. */
public class SentryTurretBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	/**
	 * Outline built from three stacked boxes in sixteenths of a block: a 14-wide slab from y 0 to
	 * 3, an 8-wide column up to 13 and an 11-wide head up to 22, so the outline reaches above the
	 * top of the block space.
	 */
	private static final VoxelShape SHAPE = Shapes.m_83124_(
			Block.m_49796_(1, 0, 1, 15, 3, 15),
			Block.m_49796_(4, 3, 4, 12, 13, 12),
			Block.m_49796_(2.5, 13, 2.5, 13.5, 22, 13.5));

	public SentryTurretBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// Default state faces north and is unpowered; both properties must also be registered in
		// the builder method below, since setting a value for an unregistered property throws.
		m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING, POWERED);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// face towards the placer
		return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new SentryTurretBlockEntity(pos, state);
	}

	@Nullable
	@Override
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// Picks the client or server tick routine once, when the ticker is requested for this
		// level; the helper returns a ticker only when the requested type is the registered turret
		// type, which is what makes the casts inside the lambdas hold.
		return m_152132_(type, ModBlockEntities.SENTRY_TURRET.get(),
				level.f_46443_
						? (lvl, pos, st, be) -> SentryTurretBlockEntity.clientTick(lvl, pos, st, (SentryTurretBlockEntity) be)
						: (lvl, pos, st, be) -> SentryTurretBlockEntity.serverTick(lvl, pos, st, (SentryTurretBlockEntity) be));
	}

	@Override
	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		super.m_6402_(level, pos, state, placer, stack);
		// Claiming runs only on the server and only for players; a turret placed by any other
		// living entity, or with a null placer, stays unclaimed.
		if (!level.f_46443_ && placer instanceof Player p && level.m_7702_(pos) instanceof SentryTurretBlockEntity be) {
			be.claim(p); // the placing player claims the turret
		}
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!(level.m_7702_(pos) instanceof SentryTurretBlockEntity be)) {
			return InteractionResult.PASS;
		}
		// The client returns success without touching the entity so the hand swing plays; every
		// state change happens in the server branch below.
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		}
		// Checks run in order: ammo cell, then repair kit, then sneaking with an empty hand, so a
		// sneaking player holding an ammo cell loads it rather than toggling the turret.
		ItemStack stack = player.m_21120_(hand);
		if (stack.m_150930_(ModItems.AMMO_CELL.get())) {
			be.loadCell(player, stack);
			return InteractionResult.CONSUME;
		}
		if (stack.m_150930_(ModItems.REPAIR_KIT.get())) {
			be.repair(player, stack);
			return InteractionResult.CONSUME;
		}
		// Both conditions are needed: an empty hand without sneaking falls through to the status
		// message.
		if (stack.m_41619_() && player.m_6144_()) {
			be.toggle(player);
			return InteractionResult.CONSUME;
		}
		be.sendStatus(player); // anything else (including a bare right-click) shows the status
		return InteractionResult.CONSUME;
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
		super.m_6861_(state, level, pos, block, from, moving);
		if (!level.f_46443_ && level.m_7702_(pos) instanceof SentryTurretBlockEntity be) {
			be.setHoldFire(level.m_276867_(pos)); // a redstone signal makes the turret hold fire
		}
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
		super.m_6807_(state, level, pos, oldState, moving);
		// Reads the signal on placement too, because a turret placed beside an already powered
		// block gets no neighbour change to set hold fire.
		if (!level.f_46443_ && level.m_7702_(pos) instanceof SentryTurretBlockEntity be) {
			be.setHoldFire(level.m_276867_(pos));
		}
	}

	@Override
	public boolean m_7278_(BlockState state) {
		return true;
	}

	@Override
	public int m_6782_(BlockState state, Level level, BlockPos pos) {
		// Returns 0 when the position holds no turret entity.
		return level.m_7702_(pos) instanceof SentryTurretBlockEntity be ? be.comparatorSignal() : 0;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
		// only drop the stored energy when the turret is really gone, not just changing state
		if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof SentryTurretBlockEntity be) {
			// Runs before super, which clears the block entity, so the entity is still present to
			// drop its energy.
			be.dropEnergy();
		}
		super.m_6810_(state, level, pos, next, moving);
	}

	// red dust for the low-energy blink and the powered-down warning light
	private static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(1.0F, 0.15F, 0.1F), 0.6F);

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// The blink is keyed to game time, so every low-energy turret flashes in step during ticks
		// 0 to 3 of each 20; for example, time 1043 gives 1043 % 20 = 3 and shows a flicker.
		if (state.m_61143_(POWERED) && level.m_7702_(pos) instanceof SentryTurretBlockEntity be
				&& be.isLowEnergy() && (level.m_46467_() % 20L) < 4L) {
			// low-energy blink: a short red flicker in the first four ticks of every second
			level.m_7106_(RED, pos.m_123341_() + 0.5, pos.m_123342_() + 1.32, pos.m_123343_() + 0.5, 0.0, 0.0, 0.0);
		}
		// The effects below apply only to a turret whose POWERED property is false.
		if (state.m_61143_(POWERED)) {
			return;
		}
		// powered down: an occasional red light and, now and then, a rising particle
		if ((level.m_46467_() % 40L) < 6L && random.m_188503_(2) == 0) {
			level.m_7106_(RED, pos.m_123341_() + 0.5, pos.m_123342_() + 1.32, pos.m_123343_() + 0.5, 0.0, 0.0, 0.0);
		}
		// About one display tick in 30 emits a particle shifted up to 0.3 blocks either side of
		// centre on both horizontal axes, drifting upward at 0.02 per tick.
		if (random.m_188503_(30) == 0) {
			level.m_7106_(ParticleTypes.f_175830_,
					pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.6,
					pos.m_123342_() + 1.0,
					pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.6,
					0.0, 0.02, 0.0);
		}
	}
}
