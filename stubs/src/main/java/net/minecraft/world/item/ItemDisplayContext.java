package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemDisplayContext: only what Peldadex calls. */
public enum ItemDisplayContext {
    ;
}
