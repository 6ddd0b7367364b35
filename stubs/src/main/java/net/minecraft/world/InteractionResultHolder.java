package net.minecraft.world;

/** Stand-in for Minecraft's InteractionResultHolder: only what Peldadex calls. */
public class InteractionResultHolder<T> {
}
