package net.minecraftforge.event.furnace;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's FurnaceFuelBurnTimeEvent: only what Peldadex calls. */
public class FurnaceFuelBurnTimeEvent extends Event {
    private final ItemStack stack;
    private int burnTime;

    public FurnaceFuelBurnTimeEvent(ItemStack stack, int burnTime) {
        this.stack = stack;
        this.burnTime = burnTime;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void setBurnTime(int ticks) {
        burnTime = ticks;
        setCanceled(true);
    }

    public int getBurnTime() {
        return burnTime;
    }
}
