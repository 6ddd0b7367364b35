package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's ModelBlockRenderer: only what Peldadex calls. */
public class ModelBlockRenderer {
    /** Draws a baked model in the given pose, tinted and lit as given. */
    public void m_111067_(PoseStack.Pose pose, VertexConsumer out, BlockState state, BakedModel model,
            float r, float g, float b, int light, int overlay) {
        throw new UnsupportedOperationException("stand-in: drawing baked models");
    }
}
