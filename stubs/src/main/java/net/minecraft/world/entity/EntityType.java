package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntityType: only what Peldadex calls. */
public class EntityType<T extends net.minecraft.world.entity.Entity> {
}
