package net.minecraft.world.phys;

/** Stand-in for Minecraft's Vec3: only what Peldadex calls. */
public class Vec3 {
}
