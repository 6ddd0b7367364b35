package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** Stand-in for Minecraft's Monster: only what Peldadex calls. */
public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** The attributes every monster has: a mob's plus attack damage. */
    public static AttributeSupplier.Builder m_33035_() {
        return m_21552_().m_22268_(Attributes.f_22281_, Attributes.f_22281_.defaultValue());
    }

    /**
     * The standard monster spawn rule: not in peaceful, dark enough (light no brighter than a
     * random 0 to 7), and a block beneath that lets this type spawn on it.
     */
    public static boolean m_219013_(EntityType<? extends Monster> type, ServerLevelAccessor level,
                                    MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return false;
        if (level.m_45524_(pos, 0) > random.m_188503_(8)) return false;
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60643_(level, below, type);
    }

    @Override
    public SoundSource soundSource() {
        return SoundSource.HOSTILE;
    }
}
