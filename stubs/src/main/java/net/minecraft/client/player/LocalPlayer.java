package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's LocalPlayer: only what Peldadex calls. */
public class LocalPlayer extends Player {
}
