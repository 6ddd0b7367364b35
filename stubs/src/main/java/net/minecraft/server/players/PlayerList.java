package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's PlayerList: only what Peldadex calls. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<Component> broadcasts = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Sends a system message to everyone on the server; kept where a test can read it. */
    public void m_240416_(Component message, boolean actionBar) {
        broadcasts.add(message);
    }

    /** Every message broadcast so far (stand-in). */
    public List<Component> broadcasts() {
        return broadcasts;
    }
}
