package net.minecraft.world.entity;

/** Stand-in for Minecraft's Entity: only what Peldadex calls. */
public abstract class Entity {
}
