package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's MinecraftServer: only what Peldadex calls, and the Overworld it holds. */
public class MinecraftServer {
    private final PlayerList players = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private ServerLevel overworld;

    /** The list of players on this server. */
    public PlayerList m_6846_() {
        return players;
    }

    /** The advancements from the data packs. */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** Sets the difficulty of the server's levels. */
    public void m_129827_(Difficulty difficulty, boolean forced) {
        overworld().setDifficulty(difficulty);
    }

    /** The Overworld, created on first use (stand-in: the server start). */
    public ServerLevel overworld() {
        if (overworld == null) overworld = new ServerLevel(this, Level.f_46428_);
        return overworld;
    }
}
