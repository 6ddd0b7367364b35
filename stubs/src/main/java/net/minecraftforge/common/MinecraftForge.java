package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

/** Stand-in for Forge's MinecraftForge: the FORGE event bus, which the loader sets up. */
public final class MinecraftForge {
    public static IEventBus EVENT_BUS;

    private MinecraftForge() {}
}
