package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's ResourceManagerReloadListener: only what Peldadex calls. */
public interface ResourceManagerReloadListener {
}
