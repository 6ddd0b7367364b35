package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Items: only what Peldadex calls. */
public class Items {
    private static final Map<ResourceLocation, Item> NAMED = new LinkedHashMap<>();

    public static final Item f_42026_ = plain();
    public static final Item f_42403_ = plain();
    /** Wheat, per the salvage game test. */
    public static final Item f_42405_ = named("wheat");
    /** Iron, per the salvage game test. */
    public static final Item f_42416_ = named("iron_ingot");
    public static final Item f_42451_ = plain();
    public static final Item f_42468_ = plain();
    public static final Item f_42587_ = plain();
    public static final Item f_42749_ = plain();

    private Items() {
    }

    /** Vanilla items whose names the mod relies on, for the item registry (stand-in). */
    public static Map<ResourceLocation, Item> named() {
        return Collections.unmodifiableMap(NAMED);
    }

    private static Item plain() {
        return new Item(new Item.Properties());
    }

    private static Item named(String name) {
        Item item = plain();
        NAMED.put(new ResourceLocation(name), item);
        return item;
    }
}
