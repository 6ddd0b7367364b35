package net.minecraft.world.entity.projectile;

/** Stand-in for Minecraft's Projectile: only what Peldadex calls. */
public abstract class Projectile extends net.minecraft.world.entity.Entity {
}
