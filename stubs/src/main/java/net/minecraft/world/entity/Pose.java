package net.minecraft.world.entity;

/** Stand-in for Minecraft's Pose: only what Peldadex calls. */
public enum Pose {
    STANDING
}
