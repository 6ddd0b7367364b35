package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's BlockEntityRenderer: only what Peldadex calls. */
public interface BlockEntityRenderer<T extends BlockEntity> {
    /** Draws the block entity. */
    void m_6922_(T blockEntity, float partialTick, PoseStack stack, MultiBufferSource buffers, int light, int overlay);

    /** Whether it is drawn even when its block is off screen. */
    default boolean m_5932_(T blockEntity) {
        return false;
    }
}
