package net.minecraft.world.entity.monster;

/** Stand-in for Minecraft's Monster: only what Peldadex calls. */
public abstract class Monster extends net.minecraft.world.entity.PathfinderMob implements net.minecraft.world.entity.monster.Enemy {
}
