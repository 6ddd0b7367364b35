package com.mojang.authlib;

/** Stand-in for Minecraft's GameProfile: only what Peldadex calls. */
public class GameProfile {
}
