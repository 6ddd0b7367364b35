package net.minecraft.world.phys;

/** Stand-in for Minecraft's HitResult: only what Peldadex calls. */
public abstract class HitResult {
}
