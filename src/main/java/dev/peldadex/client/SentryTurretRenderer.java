package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.peldadex.block.entity.SentryTurretBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;

/** Renders the sentry's tracking pod (yoke + barrel pitch about the head pivot, plus recoil). */
public final class SentryTurretRenderer implements BlockEntityRenderer<SentryTurretBlockEntity> {
    public static final ResourceLocation YOKE = new ResourceLocation("peldadex", "block/sentry_turret_yoke");
    public static final ResourceLocation POD = new ResourceLocation("peldadex", "block/sentry_turret_pod");
    public static final ResourceLocation BARREL = new ResourceLocation("peldadex", "block/sentry_turret_barrel");
    /** Head pivot in block-local space. */
    private static final float PIVOT_Y = 18.5F / 16F;
    private static final float PIVOT_Z = 8.5F / 16F;

    public SentryTurretRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(SentryTurretBlockEntity be, float partial, PoseStack stack, MultiBufferSource buffers,
            int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        BlockState state = be.m_58900_();
        float yaw = Mth.m_14189_(partial, be.yawO, be.yaw);
        float pitch = Mth.m_14179_(partial, be.pitchO, be.pitch);
        float recoil = Mth.m_14179_(partial, be.recoilO, be.recoil);
        float slump = Mth.m_14179_(partial, be.slumpO, be.slump);
        ModelBlockRenderer blocks = mc.m_91289_().m_110937_();
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110463_());

        stack.m_85836_();
        stack.m_85837_(0.5, 0, 0.5);
        // Turn the yoke about the block centre to the aim yaw.
        stack.m_252781_(Axis.f_252436_.m_252977_(180 - yaw));
        stack.m_85837_(-0.5, 0, -0.5);
        blocks.m_111067_(stack.m_85850_(), vc, state, mc.m_91304_().getModel(YOKE),
                1, 1, 1, light, OverlayTexture.f_118083_);

        stack.m_85837_(0.5, PIVOT_Y, PIVOT_Z);
        // Recoil also pitches the pod: a full recoil of 1 adds 2.5 degrees.
        stack.m_252781_(Axis.f_252529_.m_252977_(-pitch - recoil * 2.5F));
        // Slump tilts the whole pod to one side.
        stack.m_252781_(Axis.f_252403_.m_252977_(slump * 4F));
        // A recoil of 1 shifts the pod 0.025 of a block along Z.
        stack.m_85837_(-0.5, -PIVOT_Y, -PIVOT_Z + recoil * 0.025F);
        blocks.m_111067_(stack.m_85850_(), vc, state, mc.m_91304_().getModel(POD),
                1, 1, 1, light, OverlayTexture.f_118083_);

        // The barrel gets the recoil kick itself so the muzzle tip jumps in its own axis.
        stack.m_85836_();
        stack.m_252880_(0, 0, recoil * 0.10F);
        blocks.m_111067_(stack.m_85850_(), vc, state, mc.m_91304_().getModel(BARREL),
                1, 1, 1, light, OverlayTexture.f_118083_);
        // Heat glow: the barrel is redrawn fullbright and tinted by its heat, with a
        // second pass once past half heat.
        float warm = Mth.m_14179_(partial, be.glowHeatO, be.glowHeat);
        // Below 0.04 the tint would be under 0.0016, so nothing is drawn.
        if (warm > 0.04F) {
            // Quadratic ramp so low heat stays faint.
            float intensity = warm * warm;
            VertexConsumer glow = buffers.m_6299_(RenderType.m_110488_(InventoryMenu.f_39692_));
            for (int pass = 0, n = warm > 0.5F ? 2 : 1; pass < n; pass++) {
                blocks.m_111067_(stack.m_85850_(), glow, state, mc.m_91304_().getModel(BARREL),
                        intensity, 0.2F * intensity * intensity, 0.03F * intensity, 0xF000F0, OverlayTexture.f_118083_);
            }
        }
        stack.m_85849_();

        // The flash sits in the pod frame, so it follows yaw, pitch, slump and the pod's recoil
        // shift, but not the barrel's own shift.
        if (recoil > 0.5F) { // muzzle flash only while recoil is above half
            stack.m_85836_();
            // Muzzle tip in block-local space.
            stack.m_252880_(10F / 16F, PIVOT_Y, -6.5F / 16F);
            // The flash is drawn along +X; turn it to point along -Z.
            stack.m_252781_(Axis.f_252436_.m_252977_(90));
            // Cancel the flash geometry's own offset so it starts at the tip.
            stack.m_252880_(-1.49F, -0.07F, 0);
            // Maps recoil 0.5..1 onto 0..1. For example, recoil 0.75 gives 0.5 and a flare
            // half-width of 0.12.
            RenderEffects.muzzle(stack, buffers, (recoil - 0.5F) / 0.5F);
            stack.m_85849_();
        }
        stack.m_85849_();
    }

    @Override
    public boolean m_5932_(SentryTurretBlockEntity be) {
        return false;
    }
}
