/*
 * Registers one creative mode tab under the peldadex namespace and fills it with items from
 * ModItems. Its ModItems lookups sit inside lambdas, so they run only when the game builds the
 * tab's icon or contents, after items are registered.
 */
package dev.peldadex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModTabs {
    private ModTabs() {}

    /**
     * Since the field is typed DeferredRegister<CreativeModeTab>, the key passed must be the
     * registry key for that type; the namespace matches ModItems and ModSounds.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "peldadex");

    /**
     * The path "peldadex" gives the id peldadex:peldadex; the icon lambda delays ROBOT_CORE.get()
     * until a stack is asked for, because calling it while this field initializes would find the
     * item unregistered.
     */
    public static final RegistryObject<CreativeModeTab> PELDADEX = TABS.register("peldadex",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.peldadex"))
                    .m_257737_(() -> new net.minecraft.world.item.ItemStack(ModItems.ROBOT_CORE.get()))
                    .m_257501_((params, out) -> {
                        // Items appear in the order written here, grouped as eggs, drops, gear,
                        // blocks, notes and discs independently of ModItems' declaration order;
                        // ACID_GLOB is the one ModItems entry left out.
                        out.m_246326_(ModItems.BIOBOT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.MINER_BOT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.INFECTED_ZOMBIE_SPAWN_EGG.get());
                        out.m_246326_(ModItems.KAMIKAZE_ZOMBIE_SPAWN_EGG.get());
                        out.m_246326_(ModItems.MUTANT_SPAWN_EGG.get());
                        out.m_246326_(ModItems.BROODLING_SPAWN_EGG.get());
                        out.m_246326_(ModItems.BIOSPIDER_SPAWN_EGG.get());
                        out.m_246326_(ModItems.BIO_SAMPLE.get());
                        out.m_246326_(ModItems.BROOD_HEART.get());
                        out.m_246326_(ModItems.ROBOT_CORE.get());
                        out.m_246326_(ModItems.FIELD_RIFLE.get());
                        out.m_246326_(ModItems.AMMO_CELL.get());
                        out.m_246326_(ModItems.REPAIR_KIT.get());
                        out.m_246326_(ModItems.INJECTOR.get());
                        out.m_246326_(ModItems.FIELD_TERMINAL.get());
                        // Block items go in through their ModItems entries, since the tab lists
                        // items, not the ModBlocks blocks.
                        out.m_246326_(ModItems.SUPPLY_CRATE.get());
                        out.m_246326_(ModItems.INDUSTRIAL_PLATING.get());
                        out.m_246326_(ModItems.SIGNAL_LAMP.get());
                        out.m_246326_(ModItems.SENTRY_TURRET.get());
                        out.m_246326_(ModItems.HIVE_BIOMASS.get());
                        out.m_246326_(ModItems.SEISMIC_THUMPER.get());
                        out.m_246326_(ModItems.BROOD_LURE.get());
                        out.m_246326_(ModItems.OVERRIDE_DRIVE.get());
                        out.m_246326_(ModItems.REPROGRAM_NOTE.get());
                        out.m_246326_(ModItems.BROOD_NOTE.get());
                        out.m_246326_(ModItems.COLONIST_LOG.get());
                        // A new disc must be added here as well as in ModItems, or it exists
                        // without appearing in this tab.
                        out.m_246326_(ModItems.MUSIC_DISC_PELDADEX.get());
                        out.m_246326_(ModItems.MUSIC_DISC_OUTPOST.get());
                        out.m_246326_(ModItems.MUSIC_DISC_UPRISING.get());
                        out.m_246326_(ModItems.MUSIC_DISC_SENTRY.get());
                        out.m_246326_(ModItems.MUSIC_DISC_COLONIST.get());
                    })
                    .m_257652_());
}
