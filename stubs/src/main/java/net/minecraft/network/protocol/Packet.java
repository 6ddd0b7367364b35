package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet: only what Peldadex calls. */
public interface Packet<T> {
}
