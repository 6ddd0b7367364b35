package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's ItemEntity: only what Peldadex calls. */
public class ItemEntity extends Entity {
    /** Size of a dropped item. */
    private static final EntityType<ItemEntity> TYPE =
            EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    private static final double GRAVITY = 0.04;
    private static final int LIFETIME = 6000;

    private ItemStack stack = ItemStack.f_41583_;
    private int pickupDelay, age;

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

    /**
     * One tick: an emptied stack goes away; otherwise the item falls, slides with ground friction, and
     * disappears after five minutes on the server.
     */
    @Override
    public void m_8119_() {
        if (stack.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        if (!isNoGravity()) m_20256_(m_20184_().m_82520_(0, -GRAVITY, 0));
        move(m_20184_());
        double friction = m_20096_() ? 0.6 * 0.98 : 0.98;
        m_20256_(m_20184_().m_82542_(friction, 0.98, friction));
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) m_146870_();
    }
}
