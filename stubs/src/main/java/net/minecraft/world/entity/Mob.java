package net.minecraft.world.entity;

/** Stand-in for Minecraft's Mob: only what Peldadex calls. */
public abstract class Mob extends net.minecraft.world.entity.LivingEntity {
}
