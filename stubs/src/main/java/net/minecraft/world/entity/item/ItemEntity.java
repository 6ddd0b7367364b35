package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ItemEntity: only what Peldadex calls. */
public class ItemEntity extends Entity {
    /** Size of a dropped item. */
    private static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");

    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A dropped stack at the given position. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    /** The dropped stack. */
    public ItemStack m_32055_() {
        return stack;
    }

    /** Replaces the dropped stack. */
    public void m_32045_(ItemStack stack) {
        this.stack = stack;
    }

    /** Whether the item cannot be picked up yet. */
    public boolean m_32063_() {
        return pickupDelay > 0;
    }
}
