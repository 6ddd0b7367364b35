package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's HumanoidModel: only what Peldadex calls. */
public class HumanoidModel<T extends LivingEntity> {
    /** Head, hat, body, right arm, left arm, right leg, left leg. */
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    /** Drawn as a baby. */
    public boolean f_102610_;
    /** Drawn sitting. */
    public boolean f_102609_;

    /** Takes head, hat, body, arms and legs from the root's children. */
    public HumanoidModel(ModelPart root) {
        f_102808_ = root.child("head");
        f_102809_ = root.child("hat");
        f_102810_ = root.child("body");
        f_102811_ = root.child("right_arm");
        f_102812_ = root.child("left_arm");
        f_102813_ = root.child("right_leg");
        f_102814_ = root.child("left_leg");
    }

    /** Draws every visible part, tinted as given. */
    public void m_7695_(PoseStack stack, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (f_102610_) throw new UnsupportedOperationException("stand-in: baby proportions");
        for (ModelPart part : new ModelPart[]{f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_}) {
            part.draw(stack, out, light, overlay, r, g, b, a);
        }
    }

    /** How a held item poses the arms. */
    public enum ArmPose {
        CROSSBOW_HOLD
    }
}
