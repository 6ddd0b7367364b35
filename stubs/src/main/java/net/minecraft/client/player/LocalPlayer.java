package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's LocalPlayer: only what Peldadex calls. */
public class LocalPlayer extends Player {
    /** The client's own player in the given world. */
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
