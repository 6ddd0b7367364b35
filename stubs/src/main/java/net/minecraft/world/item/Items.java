package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's Items: only what Peldadex calls. */
public class Items {
    public static final Item f_42026_ = plain();
    public static final Item f_42403_ = plain();
    /** Wheat, per the salvage game test. */
    public static final Item f_42405_ = named("wheat");
    /** Iron, per the salvage game test. */
    public static final Item f_42416_ = named("iron");
    public static final Item f_42451_ = plain();
    public static final Item f_42468_ = plain();
    public static final Item f_42587_ = plain();
    public static final Item f_42749_ = plain();

    private Items() {
    }

    private static Item plain() {
        return new Item(new Item.Properties());
    }

    /** A vanilla item whose name the mod relies on, registered under it in the item registry. */
    private static Item named(String name) {
        Item item = plain();
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
        return item;
    }
}
