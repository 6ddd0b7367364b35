package net.minecraft.client.resources.model;

/** Stand-in for Minecraft's BakedModel: only what Peldadex calls. */
public interface BakedModel {
}
