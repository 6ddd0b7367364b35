/*
 * Registers the mod's eight blocks under the peldadex namespace, each created lazily by a supplier
 * when the block registry is filled. Their properties set map colour, hardness and blast
 * resistance, and sound. Several also set a light level, which for the thumper and the turret is
 * computed from the block state, so their brightness changes as that state changes.
 */
package dev.peldadex.registry;

import dev.peldadex.block.EggSacBlock;
import dev.peldadex.block.HiveBiomassBlock;
import dev.peldadex.block.SeismicThumperBlock;
import dev.peldadex.block.SentryTurretBlock;
import dev.peldadex.block.SpiderSilkBlock;
import dev.peldadex.block.SupplyCrateBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "peldadex");

    /**
     * strength(2.5, 6.0) sets hardness, then blast resistance. Unlike the plating, no tool
     * requirement is set.
     */
    public static final RegistryObject<Block> SUPPLY_CRATE = BLOCKS.register("supply_crate",
            () -> new SupplyCrateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283748_)
                    .m_60913_(2.5f, 6.0f)
                    .m_60918_(SoundType.f_56743_)));

    /**
     * Drops only when broken with the correct tool, as do the thumper and the turret.
     */
    public static final RegistryObject<Block> INDUSTRIAL_PLATING = BLOCKS.register("industrial_plating",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(4.0f, 8.0f)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)));

    /**
     * Constant light level 12, whatever the state.
     */
    public static final RegistryObject<Block> SIGNAL_LAMP = BLOCKS.register("signal_lamp",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60978_(1.8f)
                    .m_60918_(SoundType.f_56744_)
                    .m_60953_(state -> 12)));

    /**
     * With no collision box and PushReaction.DESTROY, entities pass through it and a piston breaks
     * it instead of moving it.
     */
    public static final RegistryObject<Block> SPIDER_SILK = BLOCKS.register("spider_silk",
            () -> new SpiderSilkBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283930_)
                    .m_280606_()
                    .m_60910_()
                    .m_60978_(1.0f)
                    .m_60918_(SoundType.f_56745_)
                    .m_222994_()
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * The single-argument strength sets both hardness and resistance to 0.6. The block glows at
     * level 5, and pistons break it like silk.
     */
    public static final RegistryObject<Block> EGG_SAC = BLOCKS.register("egg_sac",
            () -> new EggSacBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283772_)
                    .m_60978_(0.6f)
                    .m_60918_(SoundType.f_56745_)
                    .m_60955_()
                    .m_222994_()
                    .m_60953_(state -> 5)
                    .m_278166_(PushReaction.DESTROY)));

    /**
     * Light follows the MODE property: 9 when it equals 1 and 3 for any other value, so the
     * thumper is never fully dark.
     */
    public static final RegistryObject<Block> SEISMIC_THUMPER = BLOCKS.register("seismic_thumper",
            () -> new SeismicThumperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(5.0f, 12.0f)
                    .m_60999_()
                    .m_60918_(SoundType.f_56725_)
                    .m_60955_()
                    .m_60953_(state -> state.m_61143_(SeismicThumperBlock.MODE) == 1 ? 9 : 3)));

    /**
     * Emits light 6 only while POWERED is true, and 0 otherwise.
     */
    public static final RegistryObject<Block> SENTRY_TURRET = BLOCKS.register("sentry_turret",
            () -> new SentryTurretBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(4.5f, 10.0f)
                    .m_60999_()
                    .m_60918_(SoundType.f_56725_)
                    .m_60955_()
                    .m_60953_(state -> state.m_61143_(SentryTurretBlock.POWERED) ? 6 : 0)));

    /**
     * Hardness and resistance are both 0.9, which makes it the second softest block here after the
     * egg sac.
     */
    public static final RegistryObject<Block> HIVE_BIOMASS = BLOCKS.register("hive_biomass",
            () -> new HiveBiomassBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283909_)
                    .m_60978_(0.9f)
                    .m_60918_(SoundType.f_56750_)
                    .m_60956_(0.72f)
                    .m_60977_()));

    private ModBlocks() {
    }
}
