package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's ForgeRegistry: one registry of named entries, filled at its register event. */
public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> names = new LinkedHashMap<>();

    ForgeRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return key;
    }

    /** Adds an entry; a name is taken once. */
    public void register(ResourceLocation name, T value) {
        if (byName.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name + " in " + key);
        byName.put(name, value);
        names.put(value, name);
    }

    /** The entry under a name, or null. */
    public T getValue(ResourceLocation name) {
        return byName.get(name);
    }

    /** Every entry by name, in registration order. */
    public Map<ResourceLocation, T> entries() {
        return java.util.Collections.unmodifiableMap(byName);
    }

    @Override
    public ResourceLocation getKey(T value) {
        return names.get(value);
    }

    @Override
    public Optional<Holder<T>> getHolder(T value) {
        return names.containsKey(value) ? Optional.of(Holder.direct(value)) : Optional.empty();
    }
}
