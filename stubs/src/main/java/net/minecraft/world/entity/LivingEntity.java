package net.minecraft.world.entity;

/** Stand-in for Minecraft's LivingEntity: only what Peldadex calls. */
public abstract class LivingEntity extends net.minecraft.world.entity.Entity {
}
