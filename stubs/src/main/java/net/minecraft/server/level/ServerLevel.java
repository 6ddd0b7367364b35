package net.minecraft.server.level;

/** Stand-in for Minecraft's ServerLevel: only what Peldadex calls. */
public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.ServerLevelAccessor {
}
