/*
 * Adds one gray hover-text line, translated from the key given at construction, to an item that
 * keeps the default use behaviour.
 */
package dev.peldadex.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Item without a use action; it only shows a tooltip. */
public final class InformationalItem extends Item {
    /**
     * This is a translation key, not display text. It is resolved each time the tooltip is built,
     * and a missing translation shows the key itself.
     */
    private final String tooltip;

    public InformationalItem(Properties props, String tooltip) {
        super(props);
        this.tooltip = tooltip;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_(tooltip).m_130940_(ChatFormatting.GRAY));
    }
}
