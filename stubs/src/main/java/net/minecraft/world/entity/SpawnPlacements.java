package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Stand-in for Minecraft's SpawnPlacements: only what Peldadex calls. */
public class SpawnPlacements {
    private static final Map<EntityType<?>, Rule<?>> RULES = new HashMap<>();

    /** Registers (or replaces) where and when a type may spawn naturally. */
    public static synchronized <T extends Entity> void register(EntityType<T> type, Type placement,
                                                                Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        RULES.put(type, new Rule<>(placement, heightmap, predicate));
    }

    /** Whether a spawn of the type at pos passes its registered rule; true when none is registered. */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                                          MobSpawnType spawnType, BlockPos pos,
                                                                          RandomSource random) {
        Rule<T> rule = (Rule<T>) RULES.get(type);
        return rule == null || rule.predicate().test(type, level, spawnType, pos, random);
    }

    private record Rule<T extends Entity>(Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
    }

    /** Where a spawn may be placed. */
    public enum Type {
        ON_GROUND
    }

    /** The test a spawn of a type must pass. */
    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos,
                     RandomSource random);
    }
}
