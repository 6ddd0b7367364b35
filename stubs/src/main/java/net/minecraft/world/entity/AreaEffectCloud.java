package net.minecraft.world.entity;

/** Stand-in for Minecraft's AreaEffectCloud: only what Peldadex calls. */
public class AreaEffectCloud extends net.minecraft.world.entity.Entity {
}
