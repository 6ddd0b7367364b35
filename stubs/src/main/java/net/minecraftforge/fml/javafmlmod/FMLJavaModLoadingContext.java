package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's FMLJavaModLoadingContext: only what Peldadex calls. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    /** The context of the mod being loaded. */
    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is loading");
        return current;
    }

    /** Makes this the context of the mod being loaded (stand-in: the loader). */
    public static void set(FMLJavaModLoadingContext context) {
        current = context;
    }

    /** The mod's own event bus. */
    public IEventBus getModEventBus() {
        return modBus;
    }
}
