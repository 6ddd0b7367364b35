package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: only what Peldadex calls. */
public class ResourceKey<T> {
}
