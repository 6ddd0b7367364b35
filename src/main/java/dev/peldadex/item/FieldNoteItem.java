/*
 * Defines a note item whose server-side use sends a translated title and a run of numbered lines
 * to the reader's chat, grants the note's recipes, says so when any of them was new, plays a sound
 * and starts a 30-tick cooldown. Client-side use only returns success.
 */
package dev.peldadex.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Readable note that prints its lines to chat and unlocks its linked recipes. */
public final class FieldNoteItem extends Item {
    /**
     * Translation key prefix; .title, .line_<i> and .tooltip are appended to it.
     */
    private final String key;
    /**
     * Number of body lines; zero prints only the title.
     */
    private final int lines;
    private final ResourceLocation[] recipes;

    /**
     * Recipe names become paths in the peldadex namespace. Lines are read from key.line_1 to
     * key.line_N.
     */
    public FieldNoteItem(Properties properties, String key, int lines, String... recipes) {
        super(properties);
        this.key = key;
        this.lines = lines;
        this.recipes = new ResourceLocation[recipes.length];
        for (int i = 0; i < recipes.length; i++)
            this.recipes[i] = new ResourceLocation("peldadex", recipes[i]);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_) {
            player.m_213846_(Component.m_237115_(key + ".title")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            for (int i = 1; i <= lines; ++i)
                player.m_213846_(Component.m_237115_(key + ".line_" + i).m_130940_(ChatFormatting.GRAY));

            // Only server players are granted recipes, and a note without recipes skips this
            // block, so no learned message is sent.
            if (player instanceof ServerPlayer sp && recipes.length > 0) {
                boolean fresh = false;
                // fresh becomes true when at least one recipe is not yet in the player's recipe
                // book, and |= keeps it true once set.
                for (ResourceLocation r : recipes) fresh |= !sp.m_8952_().m_12711_(r);
                // Every recipe is awarded, known or not. fresh has to be worked out first, because
                // after the award all of them would be known.
                sp.m_7902_(recipes);
                if (fresh)
                    player.m_213846_(Component.m_237115_("message.peldadex.note.learned")
                        .m_130940_(ChatFormatting.GREEN));
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Blocks further use of this item for 30 ticks.
            player.m_36335_().m_41524_(this, 30);
        }
        // Returns the held stack with a success result; the boolean makes the client side report
        // success.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_(key + ".tooltip").m_130940_(ChatFormatting.GRAY));
        // Every note also gets a shared hint line under its own tooltip.
        text.add(Component.m_237115_("tooltip.peldadex.note.read")
            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
