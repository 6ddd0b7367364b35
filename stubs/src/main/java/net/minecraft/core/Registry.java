package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Registry: only what Peldadex calls. A data registry reads its entries as they are asked for. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<ResourceKey<T>, T> reader;
    private final Map<ResourceKey<T>, T> entries = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceKey<T>, T> reader) {
        this.key = key;
        this.reader = reader;
    }

    /** The holder of the entry under the key; throws when there is none. */
    public Holder<T> m_246971_(ResourceKey<T> entry) {
        T value = entries.computeIfAbsent(entry, reader);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entry);
        }
        return Holder.direct(value);
    }
}
