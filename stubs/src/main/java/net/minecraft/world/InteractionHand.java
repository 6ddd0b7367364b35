package net.minecraft.world;

/** Stand-in for Minecraft's InteractionHand: only what Peldadex calls. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
