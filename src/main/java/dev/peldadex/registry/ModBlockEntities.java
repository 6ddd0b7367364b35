/*
 * Declares the block entity types under the peldadex namespace. Each type pairs a block entity
 * constructor with exactly one block from ModBlocks, so only that block can host it.
 */
package dev.peldadex.registry;

import dev.peldadex.block.entity.SeismicThumperBlockEntity;
import dev.peldadex.block.entity.SentryTurretBlockEntity;
import dev.peldadex.block.entity.SupplyCrateBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "peldadex");

    /**
     * The supplier runs only at registration and calls ModBlocks.SEISMIC_THUMPER.get(), so the
     * block must already be registered by then. build(null) attaches no data-fixer type. The other
     * two types follow the same pattern.
     */
    public static final RegistryObject<BlockEntityType<SeismicThumperBlockEntity>> SEISMIC_THUMPER =
            TYPES.register("seismic_thumper", () -> BlockEntityType.Builder
                    .m_155273_(SeismicThumperBlockEntity::new, ModBlocks.SEISMIC_THUMPER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SupplyCrateBlockEntity>> SUPPLY_CRATE =
            TYPES.register("supply_crate", () -> BlockEntityType.Builder
                    .m_155273_(SupplyCrateBlockEntity::new, ModBlocks.SUPPLY_CRATE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<SentryTurretBlockEntity>> SENTRY_TURRET =
            TYPES.register("sentry_turret", () -> BlockEntityType.Builder
                    .m_155273_(SentryTurretBlockEntity::new, ModBlocks.SENTRY_TURRET.get()).m_58966_(null));

    private ModBlockEntities() {
    }
}
