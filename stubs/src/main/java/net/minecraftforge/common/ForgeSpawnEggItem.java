package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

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
}
