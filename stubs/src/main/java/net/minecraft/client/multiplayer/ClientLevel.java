package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel: only what Peldadex calls. */
public class ClientLevel extends Level {
}
