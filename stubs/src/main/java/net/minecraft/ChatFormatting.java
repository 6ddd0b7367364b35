package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: only what Peldadex calls. */
public enum ChatFormatting {
    DARK_GRAY, GRAY, GREEN, AQUA, RED, GOLD, BOLD, ITALIC
}
