package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's ClientboundBlockEntityDataPacket: only what Peldadex calls. */
public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> {
}
