package net.minecraft.world.entity;

/** Stand-in for Minecraft's EntityDimensions: only what Peldadex calls. */
public class EntityDimensions {
}
