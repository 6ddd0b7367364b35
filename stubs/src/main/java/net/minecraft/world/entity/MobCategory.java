package net.minecraft.world.entity;

/** Stand-in for Minecraft's MobCategory: only what Peldadex calls. */
public enum MobCategory {
    MONSTER, CREATURE, MISC
}
