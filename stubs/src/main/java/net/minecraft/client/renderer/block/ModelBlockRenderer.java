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
        for (float[] q : model.quads()) {
            for (int k = 0; k < 4; k++) {
                out.m_252986_(pose.m_252922_(), q[k * 3], q[k * 3 + 1], q[k * 3 + 2]).m_85950_(r, g, b, 1)
                        .m_7421_(k == 1 || k == 2 ? 1 : 0, k < 2 ? 1 : 0).m_86008_(overlay).m_85969_(light)
                        .m_252939_(pose.m_252943_(), q[12], q[13], q[14]).m_5752_();
            }
        }
    }
}
