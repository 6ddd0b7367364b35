package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/** Stand-in for Forge's FakePlayerFactory: only what Peldadex calls. */
public final class FakePlayerFactory {
    private static final GameProfile DEFAULT =
            new GameProfile(UUID.nameUUIDFromBytes("FakePlayer".getBytes(StandardCharsets.UTF_8)), "FakePlayer");
    private static final Map<ServerLevel, Map<GameProfile, FakePlayer>> PLAYERS = new HashMap<>();

    private FakePlayerFactory() {
    }

    /** The level's default fake player; the same one each time. */
    public static FakePlayer getMinecraft(ServerLevel level) {
        return get(level, DEFAULT);
    }

    /** The level's fake player for the profile; the same one each time. */
    public static synchronized FakePlayer get(ServerLevel level, GameProfile profile) {
        return PLAYERS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(profile, p -> new FakePlayer(level, p));
    }
}
