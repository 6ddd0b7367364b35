/*
 * Declares ten entity types under the peldadex namespace, each built lazily from its constructor
 * with a spawn category, hitbox size, client tracking range and registry id. Most mobs use
 * MONSTER, but the biobot uses CREATURE. The pulse bolt and acid glob use MISC with an update
 * interval of 1.
 */
package dev.peldadex.registry;

import dev.peldadex.entity.AcidGlobEntity;
import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.entity.InfectedZombieEntity;
import dev.peldadex.entity.InfectionHostEntity;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MinerBotEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.entity.PulseBoltEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "peldadex");

    /**
     * sized takes width, then height. The tracking range is in chunks, and an update interval of 2
     * sends position updates every second tick.
     */
    public static final RegistryObject<EntityType<BiobotEntity>> BIOBOT = ENTITIES.register("biobot",
            () -> EntityType.Builder.m_20704_(BiobotEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.86f, 2.1f)
                    .m_20702_(12)
                    .m_20717_(2)
                    .m_20712_("peldadex:biobot"));

    /**
     * The explicit type argument fixes the builder's generic type for this constructor reference;
     * the acid glob does the same.
     */
    public static final RegistryObject<EntityType<PulseBoltEntity>> PULSE_BOLT = ENTITIES.register("pulse_bolt",
            () -> EntityType.Builder.<PulseBoltEntity>m_20704_(PulseBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.15f, 0.15f)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("peldadex:pulse_bolt"));

    /**
     * Types with no update interval keep the builder's default.
     */
    public static final RegistryObject<EntityType<InfectedZombieEntity>> INFECTED_ZOMBIE = ENTITIES.register("infected_zombie",
            () -> EntityType.Builder.m_20704_(InfectedZombieEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("peldadex:infected_zombie"));

    public static final RegistryObject<EntityType<KamikazeZombieEntity>> KAMIKAZE_ZOMBIE = ENTITIES.register("kamikaze_zombie",
            () -> EntityType.Builder.m_20704_(KamikazeZombieEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("peldadex:kamikaze_zombie"));

    public static final RegistryObject<EntityType<MutantEntity>> MUTANT = ENTITIES.register("mutant",
            () -> EntityType.Builder.m_20704_(MutantEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9f, 2.35f)
                    .m_20702_(12)
                    .m_20712_("peldadex:mutant"));

    /**
     * The largest hitbox here, 5.2 wide by 4.4 tall, with the longest tracking range at 20 chunks
     * and immunity to fire.
     */
    public static final RegistryObject<EntityType<BiospiderEntity>> BIOSPIDER = ENTITIES.register("biospider",
            () -> EntityType.Builder.m_20704_(BiospiderEntity::new, MobCategory.MONSTER)
                    .m_20699_(5.2f, 4.4f)
                    .m_20702_(20)
                    .m_20719_()
                    .m_20712_("peldadex:biospider"));

    /**
     * A 0.6 cube hitbox, with the same tracking range and interval 1 as the pulse bolt.
     */
    public static final RegistryObject<EntityType<AcidGlobEntity>> ACID_GLOB = ENTITIES.register("acid_glob",
            () -> EntityType.Builder.<AcidGlobEntity>m_20704_(AcidGlobEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.6f)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("peldadex:acid_glob"));

    public static final RegistryObject<EntityType<MinerBotEntity>> MINER_BOT = ENTITIES.register("miner_bot",
            () -> EntityType.Builder.m_20704_(MinerBotEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("peldadex:miner_bot"));

    /**
     * Same hitbox and tracking range as the infected zombie.
     */
    public static final RegistryObject<EntityType<InfectionHostEntity>> INFECTION_HOST = ENTITIES.register("infection_host",
            () -> EntityType.Builder.m_20704_(InfectionHostEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7f, 1.95f)
                    .m_20702_(10)
                    .m_20712_("peldadex:infection_host"));

    /**
     * The only mob hitbox wider than it is tall: 0.95 wide by 0.6 tall.
     */
    public static final RegistryObject<EntityType<BroodlingEntity>> BROODLING = ENTITIES.register("broodling",
            () -> EntityType.Builder.m_20704_(BroodlingEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.95f, 0.6f)
                    .m_20702_(10)
                    .m_20712_("peldadex:broodling"));

    private ModEntities() {
    }
}
