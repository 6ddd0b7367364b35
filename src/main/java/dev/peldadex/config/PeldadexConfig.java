/*
 * Builds a Forge config spec in a static initializer with a "biobot" section (patrol spawning,
 * check interval, livestock purging, patrol size) and an "equipment" section (rifle damage). Each
 * value field is assigned while its section is open, and SPEC is built only after both sections
 * are closed.
 */
package dev.peldadex.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PeldadexConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue NATURAL_SPAWNING;
    public static final ForgeConfigSpec.DoubleValue RIFLE_DAMAGE;
    public static final ForgeConfigSpec.IntValue PATROL_INTERVAL;
    public static final ForgeConfigSpec.BooleanValue PURGE_ANIMALS;
    public static final ForgeConfigSpec.IntValue PATROL_SIZE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("biobot");
        NATURAL_SPAWNING = b.comment("Enable rare unbound Biobot patrols in the Overworld. Uses loaded chunks only; roughly one opportunity every 24 minutes per player.")
                .define("naturalSpawning", true);
        PATROL_INTERVAL = b.comment("Ticks between rare patrol spawn checks. 2400 ticks = 2 minutes.")
                .defineInRange("patrolCheckInterval", 2400, 600, 24000);
        PURGE_ANIMALS = b.comment("Feral scavenger Biobots also purge livestock. Off by default to protect farms.")
                .define("purgeAnimals", false);
        PATROL_SIZE = b.comment("Maximum number of Biobots in one scavenger patrol.")
                .defineInRange("patrolSize", 3, 1, 5);
        // Closes the biobot section before opening equipment, so the rifle value is stored under a
        // separate path.
        b.pop().push("equipment");
        RIFLE_DAMAGE = b.comment("Damage of the player's field rifle. Armor and shields remain effective.")
                .defineInRange("fieldRifleDamage", 8.0, 1.0, 40.0);
        // The final pop returns the builder to the top level before build.
        b.pop();
        SPEC = b.build();
    }

    private PeldadexConfig() {}
}
