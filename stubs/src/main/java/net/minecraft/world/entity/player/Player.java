package net.minecraft.world.entity.player;

/** Stand-in for Minecraft's Player: only what Peldadex calls. */
public abstract class Player extends net.minecraft.world.entity.LivingEntity {
}
