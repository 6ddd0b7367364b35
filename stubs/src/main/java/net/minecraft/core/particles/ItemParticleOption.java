package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's ItemParticleOption: only what Peldadex calls. */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack item) {
        this.type = type;
        this.item = item;
    }

    @Override
    public ParticleType<ItemParticleOption> getType() {
        return type;
    }

    /** The item shown (stand-in). */
    public ItemStack getItem() {
        return item;
    }
}
