package net.minecraft.world.level;

/** Stand-in for Minecraft's Level: only what Peldadex calls. */
public abstract class Level implements net.minecraft.world.level.BlockGetter {
}
