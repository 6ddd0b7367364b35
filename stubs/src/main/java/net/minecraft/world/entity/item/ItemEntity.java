package net.minecraft.world.entity.item;

/** Stand-in for Minecraft's ItemEntity: only what Peldadex calls. */
public class ItemEntity extends net.minecraft.world.entity.Entity {
}
