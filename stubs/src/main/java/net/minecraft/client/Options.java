package net.minecraft.client;

/** Stand-in for Minecraft's Options: only what Peldadex calls. */
public class Options {
    /** The HUD is hidden. */
    public boolean f_92062_;
}
