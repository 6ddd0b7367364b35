package net.minecraft.world;

/** Stand-in for Minecraft's BossEvent: only what Peldadex calls. */
public abstract class BossEvent {
}
