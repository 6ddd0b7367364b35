/*
 * Checks the setup that the mod's common events place on the host. Each of eight mob types must
 * get the attribute set that its own createAttributes builds. The natural spawn rules for the
 * biospider and broodling depend on height and a random chance, and the miner bot's rule also
 * depends on the block below and on light. pocket builds a dark spot at a given height. passes
 * counts how many of 4800 rule checks succeed with a fixed seed, so each chance can be compared
 * against a range.
 */
package dev.peldadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.Supplier;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.InfectionHostEntity;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs: the attributes and spawn rules that CommonModEvents registers are what the host uses. */
class SpawnSetupTest {

    @Test
    void eachMobTypeGetsItsOwnAttributeSet() {
        ServerLevel level = TestHost.newLevel();
        Map<EntityType<?>, Supplier<AttributeSupplier.Builder>> sets = Map.of(
                ModEntities.BIOBOT.get(), BiobotEntity::createAttributes,
                ModEntities.INFECTED_ZOMBIE.get(), InfectedZombieEntity::createAttributes,
                ModEntities.KAMIKAZE_ZOMBIE.get(), KamikazeZombieEntity::createAttributes,
                ModEntities.MUTANT.get(), MutantEntity::createAttributes,
                ModEntities.BIOSPIDER.get(), BiospiderEntity::createAttributes,
                ModEntities.MINER_BOT.get(), MinerBotEntity::createAttributes,
                ModEntities.INFECTION_HOST.get(), InfectionHostEntity::createAttributes,
                ModEntities.BROODLING.get(), BroodlingEntity::createAttributes);
        // Compares the bases of the freshly built set with the default the host registered for the
        // type; the type's name labels any failure.
        sets.forEach((type, set) -> assertEquals(set.get().m_22265_().bases(), DefaultAttributes.get(type).bases(), type.toString()));
        // The entities are only created, never ticked, so the values checked come straight from
        // their attribute sets.
        BiobotEntity bot = ModEntities.BIOBOT.get().m_20615_(level);
        assertEquals(44f, bot.m_21233_());
        assertEquals(44f, bot.m_21223_());
        assertEquals(400f, ModEntities.BIOSPIDER.get().m_20615_(level).m_21233_());
    }

    /** A dark pocket: a stone floor under y, a stone roof over it. */
    private static BlockPos pocket(ServerLevel level, int y) {
        // A 5 × 5 stone floor at y − 1 and a roof at y + 3 leave three layers of air, from y to y
        // + 2, at the returned position.
        BlockPos at = new BlockPos(0, y, 0);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                level.m_7731_(at.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
                level.m_7731_(at.m_7918_(x, 3, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        return at;
    }

    private static int passes(EntityType<?> type, ServerLevel level, MobSpawnType spawnType, BlockPos pos) {
        // The fixed seed 7 makes the counts repeat from run to run. Over 4800 trials, a chance of
        // 1 in 16 gives about 300 passes and 1 in 3 about 1600.
        RandomSource random = RandomSource.m_216335_(7);
        int passed = 0;
        for (int i = 0; i < 4800; i++) {
            if (SpawnPlacements.checkSpawnRules(type, level, spawnType, pos, random)) passed++;
        }
        return passed;
    }

    @Test
    void biospiderAndBroodlingFaceHeightAndChanceOnlyWhenNatural() {
        ServerLevel level = TestHost.newLevel();
        EntityType<?> spider = ModEntities.BIOSPIDER.get();
        EntityType<?> broodling = ModEntities.BROODLING.get();
        BlockPos deep = pocket(level, 10);
        BlockPos high = pocket(level, 25);
        BlockPos higher = pocket(level, 35);
        // At y 25 the spider never passes naturally, while at y 10 its count must fall between 200
        // and 400.
        assertEquals(0, passes(spider, level, MobSpawnType.NATURAL, high));
        int spiders = passes(spider, level, MobSpawnType.NATURAL, deep);
        assertTrue(spiders > 200 && spiders < 400, "about 1 in 16: " + spiders);
        // A MOB_SUMMONED check passes all 4800 times at y 25, so height and chance apply only to
        // NATURAL spawns.
        assertEquals(4800, passes(spider, level, MobSpawnType.MOB_SUMMONED, high));
        // The broodling follows the same pattern one step higher: never at y 35, between 1400 and
        // 1800 passes at y 25, and always when summoned.
        assertEquals(0, passes(broodling, level, MobSpawnType.NATURAL, higher));
        int broods = passes(broodling, level, MobSpawnType.NATURAL, high);
        assertTrue(broods > 1400 && broods < 1800, "about 1 in 3: " + broods);
        assertEquals(4800, passes(broodling, level, MobSpawnType.MOB_SUMMONED, higher));
    }

    @Test
    void minerBotNeedsDepthAValidBlockAndDarkness() {
        ServerLevel level = TestHost.newLevel();
        EntityType<?> miner = ModEntities.MINER_BOT.get();
        // This one seed is shared by the four checks below, which run in order.
        RandomSource random = RandomSource.m_216335_(1);
        BlockPos deep = pocket(level, 20);
        // A check at y 20 on stone inside the dark pocket passes.
        assertTrue(SpawnPlacements.checkSpawnRules(miner, level, MobSpawnType.NATURAL, deep, random));
        // A pocket at y 45 fails the same rule.
        assertFalse(SpawnPlacements.checkSpawnRules(miner, level, MobSpawnType.NATURAL, pocket(level, 45), random));
        // The position m_7494_ returns from deep fails, and the message marks it as having air
        // below.
        assertFalse(SpawnPlacements.checkSpawnRules(miner, level, MobSpawnType.NATURAL, deep.m_7494_(), random), "air below");
        // The signal lamp goes inside the pocket, two blocks along x at the spawn height, and the
        // same check at deep then fails.
        level.m_7731_(deep.m_7918_(2, 0, 0), ModBlocks.SIGNAL_LAMP.get().m_49966_(), 3);
        assertFalse(SpawnPlacements.checkSpawnRules(miner, level, MobSpawnType.NATURAL, deep, random), "lit by the lamp");
    }
}
