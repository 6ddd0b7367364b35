package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's Property: only what Peldadex calls. */
public abstract class Property<T extends Comparable<T>> {
}
