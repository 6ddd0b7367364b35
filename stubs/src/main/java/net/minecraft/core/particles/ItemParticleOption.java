package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's ItemParticleOption: only what Peldadex calls. */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;

    /**
     * Drops the item stack; Minecraft keeps it.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) {
        this.type = type;
    }

    @Override
    public ParticleType<ItemParticleOption> getType() {
        return type;
    }
}
