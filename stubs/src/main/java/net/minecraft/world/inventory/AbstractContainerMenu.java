package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's AbstractContainerMenu: only what Peldadex calls. */
public abstract class AbstractContainerMenu {
    /** The id of this open menu. */
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** The comparator signal of a container block entity: 0 when empty, else 1 + 14 times how full it is. */
    public static int m_38918_(@Nullable BlockEntity blockEntity) {
        if (!(blockEntity instanceof Container c) || c.m_6643_() == 0) return 0;
        float fill = 0;
        boolean any = false;
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (!s.m_41619_()) {
                fill += s.m_41613_() / (float) Math.min(64, s.m_41741_());
                any = true;
            }
        }
        return (int) Math.floor(fill / c.m_6643_() * 14.0F) + (any ? 1 : 0);
    }
}
