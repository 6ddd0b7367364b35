/*
 * Egg clutch block with two states, dormant and awake, driven by scheduled ticks. Placement
 * schedules the first tick. A dormant clutch's tick polls for nearby players through
 * checkFootsteps and reschedules itself, while an awake clutch's tick removes the block and spawns
 * broodlings. HiveBiomassBlock.wakeClutches is the shared path that turns dormant clutches awake
 * and schedules their burst; it is called both from here (breaking, footsteps) and from biomass
 * being walked on.
 */
package dev.peldadex.block;

import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * Egg clutch. Breaking one (outside creative) wakes nearby clutches and sometimes drops
 * a bio sample. A dormant clutch waits for a player to come close; an awake one bursts
 * into broodlings when its scheduled tick fires.
 */
public class EggSacBlock extends Block {

    /**
     * Outline shape, inset one pixel on the four sides and 12 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 12, 15);
    public static final BooleanProperty DORMANT = BooleanProperty.m_61465_("dormant");

    public EggSacBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is awake, so a clutch placed with the default state bursts on its
        // first scheduled tick unless DORMANT was set to true.
        m_49959_(f_49792_.m_61090_().m_61124_(DORMANT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DORMANT);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        super.m_5707_(level, pos, state, player);
        // Runs on the server only, and only for non-creative players. A creative break wakes
        // nothing and drops nothing.
        if (level instanceof ServerLevel server && !player.m_7500_()) {
            HiveBiomassBlock.wakeClutches(server, pos, 4);
            // nextInt(3) == 0 gives a 1 in 3 chance of the bio sample drop.
            if (server.f_46441_.m_188503_(3) == 0) {
                Block.m_49840_(server, pos, new ItemStack(ModItems.BIO_SAMPLE.get()));
            }
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
        if (!level.f_46443_) {
            // Dormant clutches start polling after 30 ticks. Awake ones burst after 110 +
            // nextInt(40), so between 110 and 149 ticks.
            level.m_186460_(pos, this, state.m_61143_(DORMANT) ? 30 : 110 + level.f_46441_.m_188503_(40));
        }
    }

    private static final DustParticleOptions EYE = new DustParticleOptions(
            new Vector3f(0.85f, 0.05f, 0.1f), 0.6f);

    /**
     * Dormant clutches wake when a non-creative, non-spectator player is within 5 blocks,
     * unless that player is sneaking and at least 2 blocks away; otherwise the check is
     * rescheduled in 30 ticks.
     */
    public static void checkFootsteps(ServerLevel level, BlockPos pos) {
        Player p = level.m_5788_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 5,
                e -> e instanceof Player pl && !pl.m_7500_() && !pl.m_5833_());
        // The clutch at pos lies inside the wake box, so this call also flips this clutch awake
        // and schedules its burst 60 to 119 ticks later.
        if (p != null && (!p.m_6144_() || p.m_20238_(pos.m_252807_()) < 4)) {
            HiveBiomassBlock.wakeClutches(level, pos, 3);
        } else {
            // Keeps the polling loop alive. Without this reschedule a dormant clutch would never
            // check again until something else ticked it.
            level.m_186460_(pos, level.m_8055_(pos).m_60734_(), 30);
        }
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5;
        // Client-side display only. A dormant clutch shows an eye particle on 1 in 14 calls and
        // nothing else.
        if (state.m_61143_(DORMANT)) {
            // A dormant clutch shivers faintly and watches.
            if (random.m_188503_(14) == 0) {
                level.m_7106_(EYE, x + (random.m_188500_() - 0.5) * 0.4, y + 0.4 + random.m_188500_() * 0.3, z + (random.m_188500_() - 0.5) * 0.4, 0, 0, 0);
            }
            return;
        }
        if (random.m_188503_(3) == 0) {
            level.m_7106_(EYE, x + (random.m_188500_() - 0.5) * 0.5, y + 0.3 + random.m_188500_() * 0.4, z + (random.m_188500_() - 0.5) * 0.5, 0, 0, 0);
        }
        if (random.m_188503_(5) == 0) {
            level.m_7106_(ParticleTypes.f_123790_, x + (random.m_188500_() - 0.5) * 0.8, y + 0.6, z + (random.m_188500_() - 0.5) * 0.8, 0, 0, 0);
        }
        if (random.m_188503_(40) == 0) {
            level.m_7785_(x, y, z, SoundEvents.f_12435_, SoundSource.HOSTILE, 0.3f, 1.8f + random.m_188501_() * 0.3f, false);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A scheduled tick on a dormant clutch is only a footstep poll and must not burst.
        if (state.m_61143_(DORMANT)) {
            checkFootsteps(level, pos);
            return;
        }
        // The block is removed before spawning, so the broodlings appear in an empty space.
        level.m_7471_(pos, false);
        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_5594_(null, pos, ModSounds.SPIDER_EGG.get(), SoundSource.HOSTILE, 1.4f, 1.2f);
        level.m_5594_(null, pos, SoundEvents.f_12432_, SoundSource.HOSTILE, 1.0f, 1.6f);
        // The target is chosen once, before the loop, so every broodling from one burst attacks
        // the same player. If no player is within 24 blocks, none gets a target.
        Player near = level.m_5788_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 24, p -> p instanceof Player pl && !pl.m_7500_() && !pl.m_5833_());
        // Spawns 2 broodlings, or 3 on a 1 in 3 roll.
        int count = 2 + (random.m_188503_(3) == 0 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            BroodlingEntity mite = ModEntities.BROODLING.get().m_20615_(level);
            if (mite != null) {
                // Each broodling gets a random yaw from 0 to 360 degrees.
                mite.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.1, pos.m_123343_() + 0.5, random.m_188501_() * 360f, 0f);
                // Upward speed 0.3 with horizontal scatter between -0.2 and 0.2, so they pop out
                // of the sac.
                mite.m_20334_((random.m_188500_() - 0.5) * 0.4, 0.3, (random.m_188500_() - 0.5) * 0.4);
                // Spawn setup with MOB_SUMMONED runs before the entity is added to the level at
                // the end of the loop body.
                mite.m_6518_(level, level.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                if (near != null) {
                    mite.m_6710_(near);
                }
                level.m_7967_(mite);
            }
        }
        // Membrane + fluid puff.
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50033_.m_49966_()), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 30, 0.3, 0.3, 0.3, 0.15);
        level.m_8767_(EYE, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 12, 0.3, 0.3, 0.3, 0.0);
    }
}
