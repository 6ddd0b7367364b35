package net.minecraft.world.entity.projectile;

/** Stand-in for Minecraft's ThrowableItemProjectile: only what Peldadex calls. */
public abstract class ThrowableItemProjectile extends net.minecraft.world.entity.projectile.Projectile {
}
