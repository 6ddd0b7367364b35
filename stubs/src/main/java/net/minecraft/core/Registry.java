package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Registry: only what Peldadex calls. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Adds an entry under its name (stand-in: data loading). */
    public void register(ResourceKey<T> name, T value) {
        entries.put(name, value);
    }

    /** The holder of the entry under the key; throws when there is none. */
    public Holder<T> m_246971_(ResourceKey<T> entry) {
        T value = entries.get(entry);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entry);
        }
        return Holder.direct(value);
    }
}
