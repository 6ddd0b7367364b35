package net.minecraft.server.level;

/** Stand-in for Minecraft's ServerPlayer: only what Peldadex calls. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
}
