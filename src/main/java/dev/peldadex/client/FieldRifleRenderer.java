/*
 * Draws the Field Rifle item with ModelAsset, using a fresh pose that BiobotAnimator bends by
 * reload progress before it is updated. The render callback reads the shot kick and reload
 * progress from FieldRifleItem, then picks a hand, GUI, ground, fixed or fallback placement from
 * the display context. The first-person placement adds idle sway, aim steadying and a reload tilt.
 * Hand contexts also draw a muzzle effect late in the kick.
 */
package dev.peldadex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.item.FieldRifleItem;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Renders the Field Rifle item from the procedural rig model. */
public final class FieldRifleRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Part names passed with the "weapon" index on every asset.render call.
     */
    private static final Set<String> OMIT_HANDS = Set.of("triggerHand", "supportHand");

    public FieldRifleRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
    }

    @Override
    public void m_108829_(ItemStack item, ItemDisplayContext context, PoseStack stack,
            MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        ModelAsset asset = ModelAsset.get();
        Skeleton.Pose pose = asset.newPose();
        float partial = mc.m_91296_();
        // Without a client world, kick falls back to 0 and reload to -1; a negative reload means
        // "not reloading", so neither the animator nor the reload tilts run.
        float kick = mc.f_91073_ == null ? 0.0F : FieldRifleItem.getShotKick(item, mc.f_91073_, partial);
        float reload = mc.f_91073_ == null ? -1.0F : FieldRifleItem.getReloadProgress(item, mc.f_91073_);
        if (reload >= 0.0F) BiobotAnimator.reload(pose, reload, false);
        pose.update();

        boolean firstPerson = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
        boolean thirdPerson = context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // Left-hand contexts give -1 and everything else +1, so one set of constants mirrors the
        // offsets and turns for either hand.
        float side = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND ? -1.0F : 1.0F;

        stack.m_85836_();
        stack.m_85837_(0.5, 0.5, 0.5);
        if (firstPerson) {
            // When not reloading this is 0. Otherwise it multiplies a window over the 0.03 to 0.18
            // part of the reload by one minus a window over the 0.82 to 0.98 part, which drives
            // the three reload turns below.
            float service = reload < 0.0F ? 0.0F : AnimationMath.window(reload, 0.03F, 0.18F)
                    * (1.0F - AnimationMath.window(reload, 0.82F, 0.98F));
            // World ticks plus the partial tick, divided by 20, give seconds for the sway sine.
            float time = mc.f_91073_ == null ? 0.0F
                    : (mc.f_91073_.m_46467_() + partial) / 20.0F;
            boolean aiming = mc.f_91074_ != null && mc.f_91074_.m_6117_()
                    && mc.f_91074_.m_21211_() == item;
            // While the player is using this exact stack (a reference comparison), sway shrinks
            // from 0.004 to 0.0014.
            float steady = aiming ? 0.35F : 1.0F;
            // X mirrors by side; a full kick of 1 moves Z from -0.10 to -0.045.
            stack.m_85837_(-0.20F * side, -0.025F + Math.sin(time * 2.15)
                    * 0.004F * steady, -0.10F + kick * 0.055F);
            // With service 1 in the right hand, this turn becomes 90 - 23 = 67 degrees.
            stack.m_252781_(Axis.f_252436_.m_252977_(90.0F - service * side * 23.0F));
            stack.m_252781_(Axis.f_252403_.m_252977_(-2.0F - kick * 3.0F + service * 13.0F));
            stack.m_252781_(Axis.f_252529_.m_252977_(service * side * 12.0F));
            stack.m_85841_(0.65F, 0.65F, 0.65F);
            // Shift the model so the grip sits under the hand.
            stack.m_85837_(0.30, -0.06, 0.0);
        } else if (thirdPerson) {
            // Held across the torso, turned according to the holding hand.
            stack.m_252781_(Axis.f_252436_.m_252977_(90.0F - side * 17.1887F));
            stack.m_252781_(Axis.f_252403_.m_252977_(5.7296F));
            stack.m_85841_(0.48F, 0.48F, 0.48F);
            stack.m_85837_(0.18, 0.23, 0.0);
            stack.m_85837_(-kick * 0.06, 0.0, 0.0);
            // A 13 * sin(pi * reload) tilt is 0 at the start and end of a reload and peaks at 13
            // degrees halfway through.
            if (reload >= 0.0F) stack.m_252781_(Axis.f_252403_.m_252977_(13.0F * (float) Math.sin(Math.PI * reload)));
        } else if (context == ItemDisplayContext.GUI) {
            stack.m_252781_(Axis.f_252436_.m_252977_(-27.0F));
            stack.m_252781_(Axis.f_252403_.m_252977_(12.0F));
            stack.m_85841_(0.31F, 0.31F, 0.31F);
            stack.m_85837_(-0.15, 0.08, 0.0);
        } else if (context == ItemDisplayContext.GROUND) {
            stack.m_85837_(0.0, 0.12, 0.0);
            stack.m_85841_(0.34F, 0.34F, 0.34F);
            stack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            stack.m_85837_(-0.10, 0.10, 0.0);
        } else if (context == ItemDisplayContext.FIXED) {
            stack.m_85841_(0.36F, 0.36F, 0.36F);
            stack.m_85837_(-0.12, 0.10, 0.0);
        } else {
            stack.m_85841_(0.45F, 0.45F, 0.45F);
        }

        asset.render(pose, stack, buffers, light, overlay, 0.85F, asset.index("weapon"), OMIT_HANDS);
        // The muzzle effect covers kick values above 0.65, rescaled so 0.65 gives 0 and 1 gives 1;
        // kick 0.8 gives about 0.43.
        if ((firstPerson || thirdPerson) && kick > 0.65F) {
            RenderEffects.muzzle(stack, buffers, (kick - 0.65F) / 0.35F);
        }
        // Closes the stack level opened at the start, so no placement from any branch leaks to
        // later draws.
        stack.m_85849_();
    }
}
