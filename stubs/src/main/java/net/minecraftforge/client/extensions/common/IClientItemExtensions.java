package net.minecraftforge.client.extensions.common;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's IClientItemExtensions: only what Peldadex calls. */
public interface IClientItemExtensions {
    /** The renderer for an item whose model is built-in. */
    BlockEntityWithoutLevelRenderer getCustomRenderer();

    /** How the holder's arms are posed while holding the stack. */
    HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack);
}
