package net.minecraft.world;

/** Stand-in for Minecraft's DifficultyInstance: the difficulty in effect at a place. Nothing reads it here. */
public class DifficultyInstance {
}
