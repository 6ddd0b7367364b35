package net.minecraft.world.entity;

/** Stand-in for Minecraft's SpawnPlacements: only what Peldadex calls. */
public class SpawnPlacements {
}
