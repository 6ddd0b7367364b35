package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResult: only what Peldadex calls. */
public enum InteractionResult {
    ;
}
