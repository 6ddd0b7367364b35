/*
 * Repairs a field rifle held in the other hand when the kit is used. It subtracts 160 from the
 * rifle's damage value with a floor of zero, spends one kit unless the player is in creative mode,
 * and plays a sound.
 */
package dev.peldadex.item;

import dev.peldadex.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Repairs up to 160 points of damage on a damaged field rifle held in the
 * other hand. Does nothing if that rifle is missing or undamaged.
 */
public final class RepairKitItem extends Item {
    public RepairKitItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack kit = player.m_21120_(hand);
        // The rifle is looked up in whichever hand is not holding the kit, so the kit works from
        // either hand.
        ItemStack rifle = player.m_21120_(hand == InteractionHand.MAIN_HAND
                ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // This check runs on both sides, so client and server both pass when the other hand holds
        // anything else or an undamaged rifle.
        if (!rifle.m_150930_(ModItems.FIELD_RIFLE.get()) || !rifle.m_41768_()) {
            return InteractionResultHolder.m_19098_(kit);
        }
        if (!level.f_46443_) {
            // For example, damage 200 becomes 40, while damage 100 becomes 0 rather than a
            // negative value.
            rifle.m_41721_(Math.max(0, rifle.m_41773_() - 160));
            if (!player.m_150110_().f_35937_) kit.m_41774_(1);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12009_, SoundSource.PLAYERS, 1f, 1.1f);
        }
        return InteractionResultHolder.m_19092_(kit, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("tooltip.peldadex.repair_kit").m_130940_(ChatFormatting.GRAY));
    }
}
