package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's BlockPlaceContext: only what Peldadex calls. */
public class BlockPlaceContext {
    @Nullable private final Player player;

    /** A placement by the player, or by no one (stand-in). */
    public BlockPlaceContext(@Nullable Player player) {
        this.player = player;
    }

    /** The horizontal direction the placer faces; north without a placer. */
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : Direction.m_122407_(Mth.m_14107_(player.m_146908_() / 90.0 + 0.5) & 3);
    }
}
