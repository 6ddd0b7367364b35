/*
 * Registers, on the mod bus, the attribute maps of eight entity types and the spawn placement
 * rules of six of them. Each attribute map comes from the entity class's createAttributes builder
 * and is finished with m_22265_. Every placement rule uses ground placement on
 * MOTION_BLOCKING_NO_LEAVES and replaces any existing rule. The zombie types use Monster's
 * standard check, the two spider types add depth and chance limits for natural spawns only, and
 * the miner bot uses its own depth, block and light check.
 */
package dev.peldadex.event;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.InfectionHostEntity;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.registry.ModEntities;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "peldadex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CommonModEvents {

    /**
     * The biobot and the infection host get attributes here but no spawn placement rule in spawns.
     */
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.BIOBOT.get(), BiobotEntity.createAttributes().m_22265_());
        event.put(ModEntities.INFECTED_ZOMBIE.get(), InfectedZombieEntity.createAttributes().m_22265_());
        event.put(ModEntities.KAMIKAZE_ZOMBIE.get(), KamikazeZombieEntity.createAttributes().m_22265_());
        event.put(ModEntities.MUTANT.get(), MutantEntity.createAttributes().m_22265_());
        event.put(ModEntities.BIOSPIDER.get(), BiospiderEntity.createAttributes().m_22265_());
        event.put(ModEntities.MINER_BOT.get(), MinerBotEntity.createAttributes().m_22265_());
        event.put(ModEntities.INFECTION_HOST.get(), InfectionHostEntity.createAttributes().m_22265_());
        event.put(ModEntities.BROODLING.get(), BroodlingEntity.createAttributes().m_22265_());
    }

    /**
     * For biospider and broodling, the depth and chance filter applies only to NATURAL spawns, and
     * other spawn types go straight to Monster's check. The random roll is drawn only when the y
     * test passes: a natural biospider at y 10 passes 1 time in 16 and still needs Monster's
     * check, while at y 25 it never spawns naturally. The miner bot rule ignores the spawn type;
     * it needs y below 40, a block underneath that accepts the type, and m_45524_ at offset 0
     * below 8.
     */
    @SubscribeEvent
    public static void spawns(SpawnPlacementRegisterEvent event) {
        // The zombie-type creatures use the standard monster spawn rules.
        event.register(ModEntities.INFECTED_ZOMBIE.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // The kamikaze and mutant rules are identical to the zombie rule, so a change to one has
        // to be repeated in the other two.
        event.register(ModEntities.KAMIKAZE_ZOMBIE.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        event.register(ModEntities.MUTANT.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::m_219013_,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // Natural biospider spawns only below y 20, with a 1 in 16 chance.
        event.register(ModEntities.BIOSPIDER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, random) ->
                        (spawnType != MobSpawnType.NATURAL
                                || (pos.m_123342_() < 20 && random.m_188503_(16) == 0))
                        && Monster.m_219013_(type, level, spawnType, pos, random),
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // Natural broodling spawns only below y 30, with a 1 in 3 chance.
        event.register(ModEntities.BROODLING.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, random) ->
                        (spawnType != MobSpawnType.NATURAL
                                || (pos.m_123342_() < 30 && random.m_188503_(3) == 0))
                        && Monster.m_219013_(type, level, spawnType, pos, random),
                SpawnPlacementRegisterEvent.Operation.REPLACE);
        // Miner bots spawn below y 40 on a valid block in low light.
        event.register(ModEntities.MINER_BOT.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, spawnType, pos, random) -> pos.m_123342_() < 40
                        && level.m_8055_(pos.m_7495_())
                                .m_60643_(level, pos.m_7495_(), type)
                        && level.m_45524_(pos, 0) < 8,
                SpawnPlacementRegisterEvent.Operation.REPLACE);
    }
}
