package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** Stand-in for Minecraft's ServerBossEvent: only what Peldadex calls. A boss bar and the players who see it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** Shows the bar to the player. */
    public void m_6543_(ServerPlayer player) {
        players.add(player);
    }

    /** Stops showing the bar to the player. */
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
    }

    /** Shows or hides the bar for everyone. */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }

    /** Whether the bar shows (stand-in). */
    public boolean isVisible() {
        return visible;
    }

    /** The players who see the bar (stand-in). */
    public Set<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }
}
