/*
 * Implements a hold-to-use cure. Use plays a sound and starts the use action, and when the 24-tick
 * hold completes, finishUsingItem runs the server-side work. That work removes the infection
 * effect and one other effect, adds 100 ticks of regeneration, plays the injector sound and sprays
 * particles. A player is told on the action bar whether they were infected and gets an advancement
 * only if they were, and the stack shrinks unless the player is in creative mode.
 */
package dev.peldadex.item;

import dev.peldadex.registry.ModEffects;
import dev.peldadex.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Cure shot. Clears the infection and grants a short regeneration.
 * Consumed on use unless the user is in creative mode.
 */
public final class InjectorItem extends Item {
    /**
     * The hold time in ticks, returned by m_8105_; at 20 ticks per second this is 1.2 seconds.
     */
    public static final int USE_TICKS = 24;

    public InjectorItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11677_,
                SoundSource.PLAYERS, 0.5f, 1.8f);
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            // This must be read before the removal below; otherwise the message and the
            // advancement would always take the not-infected path.
            boolean wasInfected = entity.m_21023_(ModEffects.INFECTION.get());
            entity.m_21195_(ModEffects.INFECTION.get());
            entity.m_21195_(MobEffects.f_19604_);
            // Amplifier 0 is level I, and 100 ticks is five seconds.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
            level.m_5594_(null, entity.m_20183_(), ModSounds.INJECTOR_USE.get(),
                    SoundSource.PLAYERS, 1f, 1f);
            if (level instanceof ServerLevel sl) {
                // Ten particles around chest height, spread 0.35 horizontally and 0.45 vertically,
                // with zero speed.
                sl.m_8767_(ParticleTypes.f_123748_, entity.m_20185_(), entity.m_20186_() + 1.1, entity.m_20189_(),
                        10, 0.35, 0.45, 0.35, 0.0);
            }
            if (entity instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237115_(wasInfected
                        ? "message.peldadex.injector.cured" : "message.peldadex.injector.clean"), true);
                if (wasInfected) AdvancementHooks.grant(sp, "main/serum");
            }
            // A non-player entity always uses up one item; a player keeps the item only when they
            // have the creative instant-build ability.
            if (!(entity instanceof Player p) || !p.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("tooltip.peldadex.injector").m_130940_(ChatFormatting.GRAY));
    }
}
