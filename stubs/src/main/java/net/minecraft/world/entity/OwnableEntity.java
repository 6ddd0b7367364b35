package net.minecraft.world.entity;

/** Stand-in for Minecraft's OwnableEntity: only what Peldadex calls. */
public interface OwnableEntity {
}
