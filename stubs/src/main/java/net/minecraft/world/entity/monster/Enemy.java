package net.minecraft.world.entity.monster;

/** Stand-in for Minecraft's Enemy: only what Peldadex calls. */
public interface Enemy {
}
