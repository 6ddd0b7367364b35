package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Quaternionf;

/** Stand-in for Minecraft's EntityRendererProvider: only what Peldadex calls. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Builds the renderer. */
    EntityRenderer<T> create(Context context);

    /** Stand-in: how the client draws an item stack and where its camera looks. */
    interface Items {
        /** Draws the stack in the display context, centred on the pose's origin. */
        void draw(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay);

        /** The texture the stack is drawn with. */
        ResourceLocation texture(ItemStack stack);

        /** Turns a card facing +Z to face the camera. */
        Quaternionf cameraRotation();
    }

    /** What a renderer may use while it is built. */
    class Context {
        private final EntityModelSet models;
        private final Items items;

        /** Stand-in: the context over the client's model layers and item drawing. */
        public Context(EntityModelSet models, Items items) {
            this.models = models;
            this.items = items;
        }

        /** The model part tree of a registered model layer. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return models.bake(layer);
        }

        /** Stand-in: the client's item drawing. */
        public Items items() {
            return items;
        }
    }
}
