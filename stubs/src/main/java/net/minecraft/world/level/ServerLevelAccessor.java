package net.minecraft.world.level;

/** Stand-in for Minecraft's ServerLevelAccessor: only what Peldadex calls. */
public interface ServerLevelAccessor extends net.minecraft.world.level.BlockGetter {
}
