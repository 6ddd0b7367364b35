package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ModelLayerLocation: only what Peldadex calls. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
