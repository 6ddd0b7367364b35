package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import standin.DataPacks;

/** Stand-in for Minecraft's RegistryAccess: only what Peldadex calls. Its registries read data/<ns>/<registry>/<name>.json. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess() {
        // Only the damage type registry exists here, unlike Minecraft's many; an entry's JSON is
        // read on its first request.
        registries.put(Registries.f_268580_, new Registry<DamageType>(Registries.f_268580_,
                entry -> {
                    JsonObject json = DataPacks.read("damage_type", entry.location());
                    return json == null ? null : new DamageType(json.get("message_id").getAsString());
                }));
    }

    /** The registry under the key; throws when there is none. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) registry;
    }
}
