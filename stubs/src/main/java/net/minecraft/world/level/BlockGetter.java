package net.minecraft.world.level;

/** Stand-in for Minecraft's BlockGetter: only what Peldadex calls. */
public interface BlockGetter {
}
