package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ModelManager: only what Peldadex calls. */
public class ModelManager {
    /** The baked model registered under the given name. */
    public BakedModel getModel(ResourceLocation location) {
        throw new UnsupportedOperationException("stand-in: baked models");
    }
}
