/*
 * A supply crate block whose SupplyCrateBlockEntity holds the items. A right-click on the server
 * opens the entity's menu and plays the crate sound, and removing the block spills its contents.
 * Comparators read the fill level through the standard container helper.
 */
package dev.peldadex.block;

import dev.peldadex.block.entity.SupplyCrateBlockEntity;
import dev.peldadex.registry.ModSounds;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class SupplyCrateBlock extends BaseEntityBlock {
	public SupplyCrateBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new SupplyCrateBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The client returns success at once; the menu is opened only by the server call below.
		if (level.f_46443_) {
			return InteractionResult.SUCCESS;
		}
		if (level.m_7702_(pos) instanceof SupplyCrateBlockEntity crate) {
			player.m_5893_(crate);
			// Pitch varies between 0.9 and 1.1; a random float of 0.5 gives 0.9 + 0.1 = 1.0.
			level.m_5594_(null, pos, ModSounds.CRATE_OPEN.get(), SoundSource.BLOCKS, 0.8F, 0.9F + level.f_46441_.m_188501_() * 0.2F);
		}
		return InteractionResult.CONSUME;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
		// Contents drop only when the block becomes a different block, not when the same crate
		// only changes state.
		if (!state.m_60713_(next.m_60734_())) {
			if (level.m_7702_(pos) instanceof SupplyCrateBlockEntity crate) {
				Containers.m_19002_(level, pos, crate);
				// Tells neighbouring comparators that the output changed now that the crate is
				// emptied.
				level.m_46717_(pos, this);
			}
			super.m_6810_(state, level, pos, next, moving);
		}
	}

	@Override
	public boolean m_7278_(BlockState state) {
		return true;
	}

	@Override
	public int m_6782_(BlockState state, Level level, BlockPos pos) {
		// The signal scales with how full the crate's slots are, and a position without a
		// container gives 0.
		return AbstractContainerMenu.m_38918_(level.m_7702_(pos));
	}
}
