/*
 * Places its block like any BlockItem and adds one gray line to the hover text, translated from
 * the key passed to the constructor.
 */
package dev.peldadex.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** {@link BlockItem} that shows a translated gray tooltip. */
public final class TooltipBlockItem extends BlockItem {
    /**
     * This is a translation key, not display text; it is looked up whenever the tooltip is built.
     */
    private final String tooltip;

    public TooltipBlockItem(Block block, Item.Properties props, String tooltip) {
        super(block, props);
        this.tooltip = tooltip;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_(tooltip).m_130940_(ChatFormatting.GRAY));
    }
}
