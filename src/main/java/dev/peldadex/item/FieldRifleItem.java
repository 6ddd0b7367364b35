/*
 * Defines a rifle that fires pulse bolts and keeps all its state in the stack's tag: loaded
 * rounds, reserve rounds, reload start and end times, and the earliest game time for the next shot
 * and the time of the last one. Using it starts a held use, and while the use lasts, each use tick
 * on the server fires once every SHOT_INTERVAL ticks. Sneaking while using it starts a reload
 * instead. A reload only records times; the rounds move from reserve to magazine once the game
 * time passes ReloadEnd, when the use handler, the use tick or the inventory tick next calls
 * completeReload. Players with instant build skip ammo and reserve limits.
 */
package dev.peldadex.item;

import dev.peldadex.client.ClientRenderHooks;
import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** Handheld rifle with a 12-round magazine; reloads keep the spare rounds in reserve. */
public final class FieldRifleItem extends Item {
    public static final int MAGAZINE_SIZE = 12;
    public static final int RELOAD_TICKS = 48;
    public static final int SHOT_INTERVAL = 6;

    private static final String AMMO = "Ammo";
    private static final String RESERVE = "Reserve";
    private static final String RELOAD_START = "ReloadStart";
    private static final String RELOAD_END = "ReloadEnd";
    private static final String NEXT_SHOT = "NextShot";
    private static final String LAST_SHOT = "LastShot";

    public FieldRifleItem(Properties properties) {
        super(properties);
    }

    public static int getAmmo(ItemStack stack) {
        // A missing tag reads as 0, and stored values are clamped to 0..12.
        return stack.m_41782_() ? Math.min(MAGAZINE_SIZE, Math.max(0, stack.m_41783_().m_128451_(AMMO))) : 0;
    }

    public static int getReserve(ItemStack stack) {
        return stack.m_41782_() ? Math.max(0, stack.m_41783_().m_128451_(RESERVE)) : 0;
    }

    public static boolean isReloading(ItemStack stack, Level level) {
        // This turns false on the ReloadEnd tick itself, before completeReload has removed the
        // tags.
        return stack.m_41782_() && stack.m_41783_().m_128441_(RELOAD_END)
            && stack.m_41783_().m_128454_(RELOAD_END) > level.m_46467_();
    }

    public static float getReloadProgress(ItemStack stack, Level level) {
        if (!isReloading(stack, level)) return -1F;
        long elapsed = level.m_46467_() - stack.m_41783_().m_128454_(RELOAD_START);
        // Returns -1 when no reload is running; for example, 12 ticks into a reload gives 12 / 48
        // = 0.25.
        return Math.max(0F, Math.min(1F, elapsed / (float) RELOAD_TICKS));
    }

    public static float getShotKick(ItemStack stack, Level level, float partialTick) {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_(LAST_SHOT)) return 0F;
        // t runs from 0 at the shot to 1 six ticks later; outside that window there is no kick.
        float t = (level.m_46467_() - stack.m_41783_().m_128454_(LAST_SHOT) + partialTick) / SHOT_INTERVAL;
        if (t < 0F || t > 1F) return 0F;
        // The curve rises and falls within the first half and is zero from t = 0.5 on, since
        // sin(pi) is 0 there; at t = 0.15 it is about 2.2 * 0.81 * 0.55 ≈ 0.98.
        return Math.min(1F, (float) (2.2 * Math.sin(Math.PI * Math.min(1F, t * 2F)) * Math.exp(-t * 4F)));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return ClientRenderHooks.rifleRenderer();
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(
                    LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // Holding the rifle puts the arms in the crossbow-hold pose.
                return HumanoidModel.ArmPose.CROSSBOW_HOLD;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Sneaking only starts a reload and does not start a held use, so no firing follows.
        if (player.m_6144_()) {
            if (!level.f_46443_) reload(stack, level, player);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // Starting the held use makes the use tick below run on each following tick.
        player.m_6672_(hand);
        if (!level.f_46443_) {
            // A finished reload is applied first, so an expired timer does not block this shot.
            completeReload(stack, level, player);
            if (getAmmo(stack) <= 0 && !player.m_150110_().f_35937_) reload(stack, level, player);
            else fire(stack, level, player, hand);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
        // Runs only on the server and only for players.
        if (level.f_46443_ || !(entity instanceof Player player)) return;
        completeReload(stack, level, player);
        if (isReloading(stack, level)) return;
        if (getAmmo(stack) == 0 && !player.m_150110_().f_35937_) {
            // If no rounds can be found, the held use stops so the use tick no longer runs.
            if (!reload(stack, level, player)) player.m_5810_();
            return;
        }
        fire(stack, level, player, player.m_7655_());
    }

    private static void fire(ItemStack stack, Level level, Player player, InteractionHand hand) {
        CompoundTag tag = stack.m_41784_();
        // A missing NextShot reads as 0, so the first shot is never held back.
        if (isReloading(stack, level) || tag.m_128454_(NEXT_SHOT) > level.m_46467_()) return;
        if (getAmmo(stack) == 0 && !player.m_150110_().f_35937_) return;

        // With instant build, an empty magazine is refilled to 12 before the shot.
        if (player.m_150110_().f_35937_ && getAmmo(stack) == 0) tag.m_128405_(AMMO, MAGAZINE_SIZE);
        PulseBoltEntity bolt = new PulseBoltEntity(level, player);
        bolt.setDamage(PeldadexConfig.RIFLE_DAMAGE.get());
        bolt.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F,
                3.3F, player.m_6047_() ? 0.25F : 0.65F);
        level.m_7967_(bolt);

        if (!player.m_150110_().f_35937_) {
            tag.m_128405_(AMMO, getAmmo(stack) - 1);
            // Each shot also costs one point of durability; if the rifle breaks, the break is
            // shown for the hand that held it.
            stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
        }
        // NextShot limits firing to one bolt per 6 ticks even though the use tick runs every tick,
        // and LastShot drives getShotKick.
        tag.m_128356_(NEXT_SHOT, level.m_46467_() + SHOT_INTERVAL);
        tag.m_128356_(LAST_SHOT, level.m_46467_());
        level.m_5594_(null, player.m_20183_(), ModSounds.RIFLE_SHOT.get(),
            SoundSource.PLAYERS, 0.70F, 0.97F + level.f_46441_.m_188501_() * 0.08F);
        if (level instanceof ServerLevel sl) {
            // Particles appear 0.9 blocks in front of the eyes, along the look direction.
            Vec3 muzzle = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.90D));
            sl.m_8767_(ParticleTypes.f_175830_, muzzle.f_82479_,
                muzzle.f_82480_, muzzle.f_82481_, 3, 0.02D, 0.02D, 0.02D, 0.025D);
            sl.m_8767_(ParticleTypes.f_123762_, muzzle.f_82479_,
                muzzle.f_82480_, muzzle.f_82481_, 1, 0.01D, 0.01D, 0.01D, 0.02D);
        }
    }

    public static boolean reload(ItemStack stack, Level level, Player player) {
        CompoundTag tag = stack.m_41784_();
        // Returns false while a reload is already timed or when the magazine is full.
        if (isReloading(stack, level) || getAmmo(stack) == MAGAZINE_SIZE) return false;
        // A cell is only looked for when the reserve is empty; any leftover reserve reloads
        // without using one.
        if (getReserve(stack) == 0 && !player.m_150110_().f_35937_) {
            ItemStack cell = ItemStack.f_41583_;
            for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
                ItemStack candidate = player.m_150109_().m_8020_(i);
                // Takes the first ammo cell found in slot order.
                if (candidate.m_150930_(ModItems.AMMO_CELL.get())) { cell = candidate; break; }
            }
            if (cell.m_41619_()) {
                player.m_5661_(Component.m_237115_("message.peldadex.no_ammo"), true);
                return false;
            }
            cell.m_41774_(1);
            // One cell adds 36 reserve rounds; filling an empty magazine from that leaves 24.
            tag.m_128405_(RESERVE, getReserve(stack) + 36);
        }
        tag.m_128356_(RELOAD_START, level.m_46467_());
        tag.m_128356_(RELOAD_END, level.m_46467_() + RELOAD_TICKS);
        level.m_5594_(null, player.m_20183_(), ModSounds.RIFLE_RELOAD.get(), SoundSource.PLAYERS, 0.55F, 1F);
        player.m_5661_(Component.m_237115_("message.peldadex.reloading"), true);
        return true;
    }

    private static void completeReload(ItemStack stack, Level level, Player player) {
        if (!stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128441_(RELOAD_END) || tag.m_128454_(RELOAD_END) > level.m_46467_()) return;
        int add = player.m_150110_().f_35937_
            ? MAGAZINE_SIZE - getAmmo(stack)
            : Math.min(MAGAZINE_SIZE - getAmmo(stack), getReserve(stack));
        tag.m_128405_(AMMO, getAmmo(stack) + add);
        tag.m_128405_(RESERVE, Math.max(0, getReserve(stack) - add));
        // Removing both times ends the reload, so isReloading and getReloadProgress go back to
        // their idle results.
        tag.m_128473_(RELOAD_START);
        tag.m_128473_(RELOAD_END);
        player.m_5661_(Component.m_237110_("message.peldadex.ammo",
            getAmmo(stack), MAGAZINE_SIZE, getReserve(stack)), true);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs on each inventory tick on the server, whether or not the rifle is selected, so a
        // reload finishes even while it is not held.
        if (!level.f_46443_ && entity instanceof Player player) completeReload(stack, level, player);
    }

    /**
     * Use lasts 72000 ticks, so holding use keeps the use tick running.
     */
    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    @Override public boolean m_142522_(ItemStack stack) { return true; }
    @Override public int m_142158_(ItemStack stack) {
        // The bar width scales the 13-pixel bar by loaded rounds; for example, 6 rounds gives
        // round(6.5) = 7.
        return Math.round(13F * getAmmo(stack) / MAGAZINE_SIZE);
    }
    @Override public int m_142159_(ItemStack stack) {
        // One colour when the magazine is empty, another otherwise.
        return getAmmo(stack) == 0 ? 0xB45C46 : 0x65D3CA;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("tooltip.peldadex.rifle_controls").m_130940_(ChatFormatting.GRAY));
        text.add(Component.m_237110_("message.peldadex.ammo",
            getAmmo(stack), MAGAZINE_SIZE, getReserve(stack)).m_130940_(ChatFormatting.AQUA));
        text.add(Component.m_237115_("tooltip.peldadex.rifle_cell").m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, text, flag);
    }
}
