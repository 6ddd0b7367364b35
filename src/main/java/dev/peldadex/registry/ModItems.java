/*
 * Declares the mod's items as lazy suppliers keyed by registry path: tools, spawn eggs, drops,
 * block items, notes and music discs. Suppliers refer to entries owned by ModBlocks, ModEntities
 * and ModSounds in forms that resolve only once registration runs, not when this class loads.
 * ModTabs reads these fields back through get() when it fills its creative tab. The order of
 * declaration sets the order of the register calls, not the order items appear in the tab.
 */
package dev.peldadex.registry;

import dev.peldadex.item.FieldRifleItem;
import dev.peldadex.item.FieldTerminalItem;
import dev.peldadex.item.InformationalItem;
import dev.peldadex.item.RepairKitItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every item of the "peldadex" namespace as a deferred entry. Nothing is created until
 * ITEMS is attached to the mod event bus and the item registry event fires; after that each
 * supplier runs once.
 */
public final class ModItems {
    /**
     * Only static fields live here, so there is nothing to instantiate.
     */
    private ModItems() {}

    /**
     * Declared first because static fields initialize in textual order and each field below calls
     * ITEMS.register in its initializer; if ITEMS came later it would still be null at that point.
     * The namespace turns each path into an id such as peldadex:field_rifle.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "peldadex");

    /**
     * The only entry built with m_41503_, here given 640, and chained with Rarity.UNCOMMON;
     * FieldRifleItem receives the finished Properties, so further settings must be chained before
     * the constructor call.
     */
    public static final RegistryObject<Item> FIELD_RIFLE = ITEMS.register("field_rifle",
            () -> new FieldRifleItem(new Item.Properties()
                    .m_41503_(640)
                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)));
    /**
     * The second argument of each InformationalItem is "tooltip.peldadex." followed by the item's
     * own registry path (ammo_cell here); keep that pairing when adding or renaming an entry.
     */
    public static final RegistryObject<Item> AMMO_CELL = ITEMS.register("ammo_cell",
            () -> new InformationalItem(new Item.Properties(), "tooltip.peldadex.ammo_cell"));
    /**
     * ModTabs uses ROBOT_CORE for its tab icon, so this field is referenced outside the item list.
     */
    public static final RegistryObject<Item> ROBOT_CORE = ITEMS.register("robot_core",
            () -> new InformationalItem(new Item.Properties().m_41487_(16)
                    .m_41497_(net.minecraft.world.item.Rarity.RARE), "tooltip.peldadex.robot_core"));
    public static final RegistryObject<Item> REPAIR_KIT = ITEMS.register("repair_kit",
            () -> new RepairKitItem(new Item.Properties().m_41487_(16)));
    public static final RegistryObject<Item> FIELD_TERMINAL = ITEMS.register("field_terminal",
            () -> new FieldTerminalItem(new Item.Properties().m_41487_(1)));

    /**
     * Each egg passes the ModEntities entry itself rather than its get() result, so
     * ForgeSpawnEggItem holds a supplier and the entity type is read when the egg needs it, not
     * while the item is built. The two ints are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> BIOBOT_SPAWN_EGG = ITEMS.register("biobot_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BIOBOT, 0x946949, 0x66CCCC, new Item.Properties()));
    public static final RegistryObject<Item> INFECTED_ZOMBIE_SPAWN_EGG = ITEMS.register("infected_zombie_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.INFECTED_ZOMBIE, 0x8FA24E, 0xC2207A, new Item.Properties()));
    public static final RegistryObject<Item> KAMIKAZE_ZOMBIE_SPAWN_EGG = ITEMS.register("kamikaze_zombie_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.KAMIKAZE_ZOMBIE, 0x4B625B, 0xFFB32C, new Item.Properties()));
    public static final RegistryObject<Item> MUTANT_SPAWN_EGG = ITEMS.register("mutant_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.MUTANT, 0x6F8A2E, 0xC040E0, new Item.Properties()));
    public static final RegistryObject<Item> BIOSPIDER_SPAWN_EGG = ITEMS.register("biospider_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BIOSPIDER, 0x3A2234, 0xFF3355, new Item.Properties()));
    public static final RegistryObject<Item> MINER_BOT_SPAWN_EGG = ITEMS.register("miner_bot_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.MINER_BOT, 0xD9A33A, 0x4A5560, new Item.Properties()));
    public static final RegistryObject<Item> BROODLING_SPAWN_EGG = ITEMS.register("broodling_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BROODLING, 0x6A4A5C, 0x9CFF3A, new Item.Properties()));

    public static final RegistryObject<Item> BIO_SAMPLE = ITEMS.register("bio_sample",
            () -> new InformationalItem(new Item.Properties().m_41487_(64), "tooltip.peldadex.bio_sample"));
    public static final RegistryObject<Item> BROOD_HEART = ITEMS.register("brood_heart",
            () -> new InformationalItem(new Item.Properties().m_41487_(1)
                    .m_41497_(net.minecraft.world.item.Rarity.EPIC), "tooltip.peldadex.brood_heart"));

    /**
     * ModBlocks.SUPPLY_CRATE.get() sits inside the supplier, so it runs only during item
     * registration, which Forge performs after blocks; calling get() when this class loads would
     * find the block entry still empty.
     */
    public static final RegistryObject<Item> SUPPLY_CRATE = ITEMS.register("supply_crate",
            () -> new BlockItem(ModBlocks.SUPPLY_CRATE.get(), new Item.Properties()));
    public static final RegistryObject<Item> INDUSTRIAL_PLATING = ITEMS.register("industrial_plating",
            () -> new BlockItem(ModBlocks.INDUSTRIAL_PLATING.get(), new Item.Properties()));
    public static final RegistryObject<Item> SIGNAL_LAMP = ITEMS.register("signal_lamp",
            () -> new BlockItem(ModBlocks.SIGNAL_LAMP.get(), new Item.Properties()));
    /**
     * The only plain BlockItem here with non-default Properties; the three above pass a fresh
     * Properties().
     */
    public static final RegistryObject<Item> SEISMIC_THUMPER = ITEMS.register("seismic_thumper",
            () -> new BlockItem(ModBlocks.SEISMIC_THUMPER.get(),
                    new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)));
    public static final RegistryObject<Item> OVERRIDE_DRIVE = ITEMS.register("override_drive",
            () -> new InformationalItem(new Item.Properties().m_41487_(16)
                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON), "tooltip.peldadex.override_drive"));
    public static final RegistryObject<Item> BROOD_LURE = ITEMS.register("brood_lure",
            () -> new InformationalItem(new Item.Properties().m_41487_(4)
                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON), "tooltip.peldadex.brood_lure"));
    /**
     * FieldNoteItem takes a note key, an int and one or more trailing strings; each trailing
     * string equals a registry path declared in this class (override_drive here, brood_lure and
     * seismic_thumper in BROOD_NOTE, sentry_turret in COLONIST_LOG).
     */
    public static final RegistryObject<Item> REPROGRAM_NOTE = ITEMS.register("reprogram_note",
            () -> new dev.peldadex.item.FieldNoteItem(new Item.Properties().m_41487_(16),
                    "note.peldadex.reprogram", 5, "override_drive"));
    public static final RegistryObject<Item> BROOD_NOTE = ITEMS.register("brood_note",
            () -> new dev.peldadex.item.FieldNoteItem(new Item.Properties().m_41487_(16),
                    "note.peldadex.brood", 6, "brood_lure", "seismic_thumper"));
    /**
     * TooltipBlockItem pairs a ModBlocks block, fetched inside the supplier like the plain block
     * items, with a key in the same tooltip.peldadex.<path> pattern as InformationalItem.
     */
    public static final RegistryObject<Item> SENTRY_TURRET = ITEMS.register("sentry_turret",
            () -> new dev.peldadex.item.TooltipBlockItem(ModBlocks.SENTRY_TURRET.get(),
                    new Item.Properties().m_41497_(net.minecraft.world.item.Rarity.UNCOMMON),
                    "tooltip.peldadex.sentry_turret"));
    public static final RegistryObject<Item> HIVE_BIOMASS = ITEMS.register("hive_biomass",
            () -> new dev.peldadex.item.TooltipBlockItem(ModBlocks.HIVE_BIOMASS.get(),
                    new Item.Properties(), "tooltip.peldadex.hive_biomass"));
    public static final RegistryObject<Item> COLONIST_LOG = ITEMS.register("colonist_log",
            () -> new dev.peldadex.item.FieldNoteItem(new Item.Properties().m_41487_(16),
                    "note.peldadex.colonist", 6, "sentry_turret"));
    /**
     * A bare Item with default Properties, and the one entry here that ModTabs does not add to its
     * tab.
     */
    public static final RegistryObject<Item> ACID_GLOB = ITEMS.register("acid_glob",
            () -> new Item(new Item.Properties()));

    /**
     * RecordItem takes a comparator signal (15 here; the other discs use 7, 13, 11 and 3), the
     * ModSounds entry as a supplier, Properties, and the track length in ticks; 3000 ticks at 20
     * per second is 150 seconds.
     */
    public static final RegistryObject<Item> MUSIC_DISC_PELDADEX = ITEMS.register("music_disc_peldadex",
            () -> new RecordItem(15, ModSounds.DISC_PELDADEX,
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 3000));
    /**
     * 3600 ticks is 180 seconds, the longest disc here.
     */
    public static final RegistryObject<Item> MUSIC_DISC_OUTPOST = ITEMS.register("music_disc_outpost",
            () -> new RecordItem(7, ModSounds.DISC_OUTPOST,
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 3600));
    /**
     * UPRISING, SENTRY and COLONIST share 2400 ticks, 120 seconds, and differ only in comparator
     * value and sound.
     */
    public static final RegistryObject<Item> MUSIC_DISC_UPRISING = ITEMS.register("music_disc_uprising",
            () -> new RecordItem(13, ModSounds.DISC_UPRISING,
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 2400));
    public static final RegistryObject<Item> MUSIC_DISC_SENTRY = ITEMS.register("music_disc_sentry",
            () -> new RecordItem(11, ModSounds.DISC_SENTRY,
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 2400));
    public static final RegistryObject<Item> MUSIC_DISC_COLONIST = ITEMS.register("music_disc_colonist",
            () -> new RecordItem(3, ModSounds.DISC_COLONIST,
                    new Item.Properties().m_41487_(1).m_41497_(net.minecraft.world.item.Rarity.RARE), 2400));

    /**
     * Declared last, yet ModTabs lists it between REPAIR_KIT and FIELD_TERMINAL, since the tab
     * follows its own list rather than this order.
     */
    public static final RegistryObject<Item> INJECTOR = ITEMS.register("injector",
            () -> new dev.peldadex.item.InjectorItem(new Item.Properties().m_41487_(16)
                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)));
}
