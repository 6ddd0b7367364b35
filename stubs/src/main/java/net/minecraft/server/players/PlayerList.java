package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's PlayerList: only what Peldadex calls. */
public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }
}
