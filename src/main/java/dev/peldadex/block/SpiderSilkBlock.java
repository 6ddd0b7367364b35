package dev.peldadex.block;

import dev.peldadex.entity.InfectedMonster;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A cobweb-like silk that slows entities passing through it, except infected monsters, and
 * removes itself a while after being placed.
 */
public class SpiderSilkBlock extends WebBlock {
	public SpiderSilkBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/**
	 * Scheduled only on the server. The delay is 160 plus 0-79, so 160 to 239 ticks.
	 */
	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
		super.m_6807_(state, level, pos, oldState, moving);
		if (!level.f_46443_) {
			// break away after a randomised delay
			level.m_186460_(pos, this, 160 + level.f_46441_.m_188503_(80));
		}
	}

	/**
	 * Removes the silk when the scheduled tick arrives, whatever has happened to it since.
	 */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		level.m_7471_(pos, false);
		level.m_46796_(2001, pos, Block.m_49956_(state)); // block-break particles and sound
	}

	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
		// Nothing is applied, and super is never called, so infected monsters get no slowing at
		// all.
		if (entity instanceof InfectedMonster) {
			return; // infected monsters pass through unhindered
		}
		// The vertical factor 0.05 is a quarter of the 0.2 horizontal one.
		entity.m_7601_(state, new Vec3(0.2, 0.05, 0.2));
	}
}
