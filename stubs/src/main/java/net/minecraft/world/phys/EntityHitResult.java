package net.minecraft.world.phys;

/** Stand-in for Minecraft's EntityHitResult: only what Peldadex calls. */
public class EntityHitResult extends net.minecraft.world.phys.HitResult {
}
