package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/** Stand-in for Forge's ForgeEventFactory: only what Peldadex calls. */
public final class ForgeEventFactory {
    private ForgeEventFactory() {}

    /** Whether the entity may change blocks: the level's mob-griefing rule. */
    public static boolean getMobGriefingEvent(Level level, Entity entity) {
        return level.mobGriefing();
    }

    /** Fires the projectile's impact event; true when a listener cancelled the hit. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult hit) {
        return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent());
    }

    /**
     * Fires FinalizeSpawn for a new mob. A cancelled spawn marks the mob so that it is not added;
     * otherwise the mob's own spawn setup runs.
     */
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, SpawnGroupData data, CompoundTag tag) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), spawnType);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isSpawnCancelled()) {
            mob.setSpawnCancelled(true);
            return null;
        }
        return mob.m_6518_(level, difficulty, spawnType, data, tag);
    }
}
