package net.minecraft.world.phys;

/** Stand-in for Minecraft's BlockHitResult: only what Peldadex calls. */
public class BlockHitResult extends net.minecraft.world.phys.HitResult {
}
