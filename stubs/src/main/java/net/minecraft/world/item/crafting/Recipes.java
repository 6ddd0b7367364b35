package net.minecraft.world.item.crafting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import standin.DataPacks;

/**
 * Stand-in only: the recipes of the data packs, read from data/<ns>/recipes/<path>.json on the
 * classpath. A recipe exists when its file has a type and every item it names is a registered item.
 */
public final class Recipes {
    private static final Map<ResourceLocation, Boolean> KNOWN = new ConcurrentHashMap<>();

    private Recipes() {
    }

    /** Whether a recipe with this id exists. */
    public static boolean exists(ResourceLocation id) {
        return KNOWN.computeIfAbsent(id, Recipes::load);
    }

    private static boolean load(ResourceLocation id) {
        JsonObject json = DataPacks.read("recipes", id);
        return json != null && json.has("type") && json.has("result") && itemsKnown(json);
    }

    /** Whether every "item" the JSON names, at any depth, is registered. */
    private static boolean itemsKnown(JsonElement json) {
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) if (!itemsKnown(e)) return false;
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                if (e.getKey().equals("item") && e.getValue().isJsonPrimitive()) {
                    Item item = ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).getValue(new ResourceLocation(e.getValue().getAsString()));
                    if (item == null) return false;
                } else if (!itemsKnown(e.getValue())) {
                    return false;
                }
            }
        }
        return true;
    }
}
