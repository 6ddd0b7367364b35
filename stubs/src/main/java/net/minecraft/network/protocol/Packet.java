package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet: only what Peldadex calls. A message for the listener type T. */
public interface Packet<T> {
}
