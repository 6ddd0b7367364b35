package net.minecraft.core;

/** Stand-in for Minecraft's Holder: only what Peldadex calls. */
public interface Holder<T> {
}
