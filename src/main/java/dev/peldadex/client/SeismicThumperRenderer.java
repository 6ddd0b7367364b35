/*
 * Draws the thumper's hammer model each frame at a height taken from the block entity. While
 * drumming, the lift comes from the entity's own curve at the partial tick; otherwise it blends
 * the previous and current client hammer values. The pose is turned about the block centre by the
 * block's facing, tilted slightly in mode 2, then moved back and raised before the baked model is
 * drawn in the solid layer with the block's light.
 */
package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.block.SeismicThumperBlock;
import dev.peldadex.block.entity.SeismicThumperBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/** Renders the thumper's hammer sliding up and down its frame. */
public final class SeismicThumperRenderer implements BlockEntityRenderer<SeismicThumperBlockEntity> {
    public static final ResourceLocation HAMMER = new ResourceLocation("peldadex", "block/seismic_thumper_hammer");

    public SeismicThumperRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(SeismicThumperBlockEntity be, float partial, PoseStack stack, MultiBufferSource buffers,
            int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().getModel(HAMMER);
        // The lift is scaled by 11/16 below, so a lift of 0.5 raises the hammer 5.5/16, about 0.34
        // of a block.
        float lift = be.isDrumming() ? be.hammerLift(partial)
                : Mth.m_14179_(partial, be.clientHammerO, be.clientHammer);
        BlockState state = be.m_58900_();
        // This angle is negated, and 180 is added when rotating, to turn the model about the
        // vertical axis to the block's facing.
        float yaw = -state.m_61143_(SeismicThumperBlock.FACING).m_122435_();
        stack.m_85836_();
        stack.m_85837_(0.5, 0, 0.5);
        stack.m_252781_(Axis.f_252436_.m_252977_(yaw + 180));
        // Mode 2 tilts the hammer slightly to one side.
        if (state.m_61143_(SeismicThumperBlock.MODE) == 2) {
            stack.m_252781_(Axis.f_252403_.m_252977_(4F));
        }
        // Move back to the block corner and raise the hammer by up to 11 pixels.
        stack.m_85837_(-0.5, lift * 11F / 16F, -0.5);
        mc.m_91289_().m_110937_().m_111067_(stack.m_85850_(), buffers.m_6299_(RenderType.m_110463_()), state,
                model, 1, 1, 1, light, OverlayTexture.f_118083_);
        // This pop matches the push before the translation, so the caller's pose stack is left as
        // it was passed in.
        stack.m_85849_();
    }

    @Override
    public boolean m_5932_(SeismicThumperBlockEntity be) {
        return false;
    }
}
