package dev.peldadex;

import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.registry.ModBlockEntities;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;
import dev.peldadex.registry.ModTabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point: hooks the mod's registries onto the mod event bus and registers
 * the common config.
 */
@Mod(PeldadexMod.MOD_ID)
public final class PeldadexMod {

    public static final String MOD_ID = "peldadex";

    public PeldadexMod() {
        // Every deferred register below must be attached to this one mod event bus; a register
        // left out of this list never gets its entries created.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ModEntities.ENTITIES.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModBlockEntities.TYPES.register(bus);
        ModItems.ITEMS.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModEffects.EFFECTS.register(bus);
        ModTabs.TABS.register(bus);

        // The config is registered as COMMON, so PeldadexConfig.SPEC is loaded on both client and
        // server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PeldadexConfig.SPEC);
    }
}
