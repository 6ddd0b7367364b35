package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's BlockRenderDispatcher: only what Peldadex calls. */
public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    /** The renderer that draws baked models. */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }

    /** Draws one block state's model (the stand-in's missing model, a unit cube) in the current pose. */
    public void m_110912_(BlockState state, PoseStack stack, MultiBufferSource buffers, int light, int overlay) {
        modelRenderer.m_111067_(stack.m_85850_(), buffers.m_6299_(RenderType.m_110463_()), state, BakedModel.MISSING,
                1, 1, 1, light, overlay);
    }
}
