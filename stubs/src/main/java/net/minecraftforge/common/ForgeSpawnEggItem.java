package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.event.ForgeEventFactory;

/** Stand-in for Forge's ForgeSpawnEggItem: only what Peldadex calls. */
public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int backgroundColor;
    private final int highlightColor;

    /** A spawn egg; the entity type supplier is resolved only when the type is asked for. */
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Item.Properties properties) {
        super(properties);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** The entity type the egg spawns (stand-in). */
    public EntityType<? extends Mob> getEntityType() {
        return type.get();
    }

    /** Egg colour 0xRRGGBB: layer 0 the base, otherwise the spots (stand-in). */
    public int getColor(int layer) {
        return layer == 0 ? backgroundColor : highlightColor;
    }

    /**
     * Used on a block face: on the server, the egg's mob is made in the block beside that face,
     * facing the player, finalised as a spawn-egg spawn and added; one egg is used
     * up unless the player builds instantly.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos at = context.getClickedPos().m_121945_(context.getClickedFace());
        Mob mob = getEntityType().m_20615_(level);
        Player player = context.getPlayer();
        mob.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, player.m_146908_() + 180.0F, 0.0F);
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(at), MobSpawnType.SPAWN_EGG, null, null);
        if (mob.isSpawnCancelled()) return InteractionResult.FAIL;
        level.m_47205_(mob);
        if (!player.m_150110_().f_35937_) context.getItemInHand().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
