package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ModelManager: only what Peldadex calls. The stand-in bakes no model files. */
public class ModelManager {
    /** The baked model registered under the given name: the missing model, as no model file is baked. */
    public BakedModel getModel(ResourceLocation location) {
        return BakedModel.MISSING;
    }
}
