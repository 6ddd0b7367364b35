package net.minecraft.world.phys;

/** Stand-in for Minecraft's AABB: only what Peldadex calls. */
public class AABB {
}
