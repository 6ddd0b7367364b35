package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's ItemCooldowns: only what Peldadex calls. */
public class ItemCooldowns {
    private final Map<Item, Integer> left = new HashMap<>();

    /** Blocks use of the item for the given ticks. */
    public void m_41524_(Item item, int ticks) {
        left.put(item, ticks);
    }

    /** Whether the item is still cooling down. */
    public boolean coolingDown(Item item) {
        return left.containsKey(item);
    }

    /** Counts every cooldown down by one tick. */
    public void tick() {
        left.replaceAll((item, ticks) -> ticks - 1);
        left.values().removeIf(ticks -> ticks <= 0);
    }
}
