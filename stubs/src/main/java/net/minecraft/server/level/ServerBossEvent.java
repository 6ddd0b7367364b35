package net.minecraft.server.level;

/** Stand-in for Minecraft's ServerBossEvent: only what Peldadex calls. */
public class ServerBossEvent extends net.minecraft.world.BossEvent {
}
