package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's ClientGamePacketListener: only what Peldadex calls. */
public interface ClientGamePacketListener {
}
