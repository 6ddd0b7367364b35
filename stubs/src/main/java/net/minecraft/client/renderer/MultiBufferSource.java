package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Stand-in for Minecraft's MultiBufferSource: only what Peldadex calls. */
public interface MultiBufferSource {
    /** The buffer that takes vertices for the given render type. */
    VertexConsumer m_6299_(RenderType type);
}
