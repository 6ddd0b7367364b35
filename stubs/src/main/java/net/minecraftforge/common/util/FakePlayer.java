package net.minecraftforge.common.util;

/** Stand-in for Forge's FakePlayer: only what Peldadex calls. */
public class FakePlayer extends net.minecraft.server.level.ServerPlayer {
}
