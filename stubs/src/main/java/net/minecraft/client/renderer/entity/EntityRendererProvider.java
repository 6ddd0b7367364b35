package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's EntityRendererProvider: only what Peldadex calls. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Builds the renderer. */
    EntityRenderer<T> create(Context context);

    /** What a renderer may use while it is built. */
    class Context {
        /** The model part tree of a registered model layer. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            throw new UnsupportedOperationException("stand-in: baking model layers");
        }
    }
}
