package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import standin.DataPacks;

/** Stand-in for Minecraft's ServerAdvancementManager: the advancements loaded from data/<ns>/advancements. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> loaded = new HashMap<>();

    /** The advancement under the id, read from the data on the classpath; null when there is none. */
    public Advancement m_136041_(ResourceLocation id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::read);
    }

    private static Advancement read(ResourceLocation id) {
        JsonObject json = DataPacks.read("advancements", id);
        return json == null ? null : new Advancement(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet()));
    }
}
