package net.minecraft.world.item;

/** Stand-in for Minecraft's UseAnim: only what Peldadex calls. */
public enum UseAnim {
    NONE, BOW
}
