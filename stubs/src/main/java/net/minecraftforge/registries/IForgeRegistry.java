package net.minecraftforge.registries;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's IForgeRegistry: only what Peldadex calls. */
public interface IForgeRegistry<T> {
    /** The name an entry is registered under, or null. */
    ResourceLocation getKey(T value);

    /** The holder of a registered entry. */
    Optional<Holder<T>> getHolder(T value);
}
