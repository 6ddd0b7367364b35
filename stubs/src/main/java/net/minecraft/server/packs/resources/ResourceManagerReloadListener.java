package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's ResourceManagerReloadListener: only what Peldadex calls. */
@FunctionalInterface
public interface ResourceManagerReloadListener {
    /** Called after the resources have been (re)loaded (stand-in name). */
    void onResourceManagerReload(ResourceManager manager);
}
