package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

/** Stand-in for Forge's NetworkHooks: only what Peldadex calls. */
public final class NetworkHooks {
    private NetworkHooks() {
    }

    /** The packet that makes clients add a modded entity. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        throw new UnsupportedOperationException("stand-in: network packets");
    }
}
