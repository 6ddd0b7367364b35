package net.minecraft.world.entity;

/** Stand-in for Minecraft's PathfinderMob: only what Peldadex calls. */
public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
}
