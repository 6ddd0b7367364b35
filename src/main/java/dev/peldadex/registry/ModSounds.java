/*
 * Registers the mod's sound events, one public field per name, each built by the private register
 * helper from a single path string. Fields are grouped loosely by source (rifle, mob families,
 * blocks such as the thumper and turret, injector effects, music and discs), but related names are
 * split across groups. The fields are handles only: nothing here reads them, and each resolves
 * once SOUNDS has been attached and registration has run. ModItems passes the DISC_ handles
 * straight into its RecordItem suppliers.
 */
package dev.peldadex.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Declares each sound event under the "peldadex" namespace. Each name needs a matching key in the
 * mod's sounds.json for the event to map to any audio.
 */
public final class ModSounds {
    /**
     * Only static fields live here, so there is nothing to instantiate.
     */
    private ModSounds() {}

    /**
     * Must stay above the fields: static initializers run top to bottom and register dereferences
     * SOUNDS, so declaring SOUNDS later would leave it null on the first register call and class
     * initialization would fail.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "peldadex");

    /**
     * Each field name here is its path upper-cased, for example RIFLE_RELOAD for "rifle_reload";
     * following that form keeps the Java name pointing at the matching sound key.
     */
    public static final RegistryObject<SoundEvent> RIFLE_SHOT = register("rifle_shot");
    public static final RegistryObject<SoundEvent> RIFLE_RELOAD = register("rifle_reload");
    public static final RegistryObject<SoundEvent> SERVO = register("servo");
    public static final RegistryObject<SoundEvent> BIOBOT_HURT = register("biobot_hurt");
    public static final RegistryObject<SoundEvent> BIOBOT_DEATH = register("biobot_death");

    /**
     * These live under the peldadex namespace, so peldadex:zombie_hurt cannot clash with the
     * game's own zombie sounds.
     */
    public static final RegistryObject<SoundEvent> ZOMBIE_AMBIENT = register("zombie_ambient");
    public static final RegistryObject<SoundEvent> ZOMBIE_HURT = register("zombie_hurt");
    public static final RegistryObject<SoundEvent> ZOMBIE_DEATH = register("zombie_death");
    public static final RegistryObject<SoundEvent> ZOMBIE_LUNGE = register("zombie_lunge");
    public static final RegistryObject<SoundEvent> ZOMBIE_BITE = register("zombie_bite");
    public static final RegistryObject<SoundEvent> ZOMBIE_INFECT = register("zombie_infect");
    public static final RegistryObject<SoundEvent> ZOMBIE_STEP = register("zombie_step");
    public static final RegistryObject<SoundEvent> INFECTION_TRANSFORM = register("infection_transform");
    public static final RegistryObject<SoundEvent> INFECTION_BURST = register("infection_burst");

    public static final RegistryObject<SoundEvent> KAMIKAZE_AMBIENT = register("kamikaze_ambient");
    public static final RegistryObject<SoundEvent> KAMIKAZE_FUSE = register("kamikaze_fuse");
    public static final RegistryObject<SoundEvent> KAMIKAZE_SCREAM = register("kamikaze_scream");

    public static final RegistryObject<SoundEvent> MUTANT_AMBIENT = register("mutant_ambient");
    public static final RegistryObject<SoundEvent> MUTANT_HURT = register("mutant_hurt");
    public static final RegistryObject<SoundEvent> MUTANT_DEATH = register("mutant_death");
    public static final RegistryObject<SoundEvent> MUTANT_AIM = register("mutant_aim");

    public static final RegistryObject<SoundEvent> MINERBOT_AMBIENT = register("minerbot_ambient");
    public static final RegistryObject<SoundEvent> MINERBOT_HURT = register("minerbot_hurt");
    public static final RegistryObject<SoundEvent> MINERBOT_DEATH = register("minerbot_death");
    public static final RegistryObject<SoundEvent> MINERBOT_WRENCH = register("minerbot_wrench");

    public static final RegistryObject<SoundEvent> SPIDER_AMBIENT = register("spider_ambient");
    public static final RegistryObject<SoundEvent> SPIDER_ROAR = register("spider_roar");
    public static final RegistryObject<SoundEvent> SPIDER_SLAM = register("spider_slam");
    public static final RegistryObject<SoundEvent> SPIDER_HURT = register("spider_hurt");
    public static final RegistryObject<SoundEvent> SPIDER_DEATH = register("spider_death");
    public static final RegistryObject<SoundEvent> SPIDER_SPIT = register("spider_spit");
    public static final RegistryObject<SoundEvent> SPIDER_WEB = register("spider_web");
    public static final RegistryObject<SoundEvent> SPIDER_STEP = register("spider_step");
    public static final RegistryObject<SoundEvent> SPIDER_EGG = register("spider_egg");

    public static final RegistryObject<SoundEvent> ACID_SPLASH = register("acid_splash");
    public static final RegistryObject<SoundEvent> THUMPER_HIT = register("thumper_hit");
    public static final RegistryObject<SoundEvent> THUMPER_CHARGE = register("thumper_charge");
    public static final RegistryObject<SoundEvent> CRATE_OPEN = register("crate_open");

    /**
     * This block does not hold all turret events: TURRET_OVERHEAT and TURRET_LOW_AMMO sit further
     * down, as do MINERBOT_OVERCLOCK and KAMIKAZE_DUD and KAMIKAZE_GRAFT apart from their groups,
     * so search by prefix to find a family.
     */
    public static final RegistryObject<SoundEvent> TURRET_SHOT = register("turret_shot");
    public static final RegistryObject<SoundEvent> TURRET_SERVO = register("turret_servo");
    public static final RegistryObject<SoundEvent> TURRET_DENY = register("turret_deny");
    public static final RegistryObject<SoundEvent> TURRET_BOOT = register("turret_boot");
    public static final RegistryObject<SoundEvent> TURRET_SHUTDOWN = register("turret_shutdown");
    public static final RegistryObject<SoundEvent> TURRET_RELOAD = register("turret_reload");
    public static final RegistryObject<SoundEvent> TURRET_LOCK = register("turret_lock");

    public static final RegistryObject<SoundEvent> HIVE_PULSE = register("hive_pulse");
    public static final RegistryObject<SoundEvent> EGG_WAKE = register("egg_wake");

    public static final RegistryObject<SoundEvent> SYMBIOTE_BOND = register("symbiote_bond");
    public static final RegistryObject<SoundEvent> INJECTOR_USE = register("injector_use");
    public static final RegistryObject<SoundEvent> INFECTION_PULSE = register("infection_pulse");

    /**
     * These names are independent keys; grouping them with turret events has no effect on
     * registration, which only depends on the name passed to register.
     */
    public static final RegistryObject<SoundEvent> BOLT_IMPACT = register("bolt_impact");
    public static final RegistryObject<SoundEvent> HEADSHOT = register("headshot");
    public static final RegistryObject<SoundEvent> TURRET_OVERHEAT = register("turret_overheat");
    public static final RegistryObject<SoundEvent> TURRET_LOW_AMMO = register("turret_low_ammo");

    public static final RegistryObject<SoundEvent> MINERBOT_OVERCLOCK = register("minerbot_overclock");
    public static final RegistryObject<SoundEvent> BIOMASS_BURN = register("biomass_burn");
    public static final RegistryObject<SoundEvent> KAMIKAZE_DUD = register("kamikaze_dud");
    public static final RegistryObject<SoundEvent> BURROW_SCRATCH = register("burrow_scratch");
    public static final RegistryObject<SoundEvent> GROUND_BURST = register("ground_burst");
    public static final RegistryObject<SoundEvent> KAMIKAZE_GRAFT = register("kamikaze_graft");
    /**
     * MUSIC_OUTPOST is a separate event and key from DISC_OUTPOST below; the outpost disc in
     * ModItems plays DISC_OUTPOST.
     */
    public static final RegistryObject<SoundEvent> MUSIC_OUTPOST = register("music_outpost");
    public static final RegistryObject<SoundEvent> MUSIC_HIVE = register("music_hive");

    /**
     * ModItems hands these handles to RecordItem without calling get(), so the disc item can be
     * built before the sound is looked up; renaming one means updating the matching disc entry
     * there.
     */
    public static final RegistryObject<SoundEvent> DISC_PELDADEX = register("disc_peldadex");
    public static final RegistryObject<SoundEvent> DISC_OUTPOST = register("disc_outpost");
    public static final RegistryObject<SoundEvent> DISC_UPRISING = register("disc_uprising");
    public static final RegistryObject<SoundEvent> DISC_SENTRY = register("disc_sentry");
    public static final RegistryObject<SoundEvent> DISC_COLONIST = register("disc_colonist");

    /**
     * Builds the event with the same namespace as SOUNDS and the given path, so the registry name
     * and the event's location always agree. For example, "rifle_shot" becomes
     * peldadex:rifle_shot. The ResourceLocation is created only when the supplier runs during
     * registration.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // Each call adds a new supplier to SOUNDS, and DeferredRegister rejects a second
        // registration under the same name, so each path passed in must be unique within this
        // class.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(
                new ResourceLocation("peldadex", name)));
    }
}
