package net.minecraft.world.entity;

/** Stand-in for Minecraft's MobSpawnType: only what Peldadex calls. */
public enum MobSpawnType {
    NATURAL, TRIGGERED, MOB_SUMMONED, CONVERSION, SPAWN_EGG
}
