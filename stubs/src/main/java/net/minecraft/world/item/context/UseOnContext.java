package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** Stand-in for Minecraft's UseOnContext: a player using the item in a hand on a block face. */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /** Stand-in: the player's level. */
    public Level getLevel() {
        return player.m_9236_();
    }

    /** Stand-in: the player. */
    public Player getPlayer() {
        return player;
    }

    /** Stand-in: the stack in the hand used. */
    public ItemStack getItemInHand() {
        return player.m_21120_(hand);
    }

    /** Stand-in: the block clicked. */
    public BlockPos getClickedPos() {
        return hit.m_82425_();
    }

    /** Stand-in: the face of the block clicked. */
    public Direction getClickedFace() {
        return hit.m_82434_();
    }
}
