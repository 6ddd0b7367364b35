package dev.peldadex.item;

import java.util.List;

import dev.peldadex.TestHost;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/** A fake player in a fresh level, ticked as the server ticks it, with its messages as English text. */
final class Players {
    private Players() {}

    static FakePlayer player() {
        ServerLevel level = TestHost.newLevel();
        FakePlayer player = FakePlayerFactory.getMinecraft(level);
        player.m_20242_(true);
        player.m_6034_(0.5, 1, 0.5);
        return player;
    }

    /** Runs game ticks: the level's, then the player's. */
    static void tick(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ((ServerLevel) player.m_9236_()).tick();
            player.m_8119_();
        }
    }

    static List<String> text(List<Component> messages) {
        return messages.stream().map(Component::getString).toList();
    }

    static String last(List<Component> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }
}
