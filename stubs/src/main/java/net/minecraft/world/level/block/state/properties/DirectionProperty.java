package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's DirectionProperty: only what Peldadex calls. */
public class DirectionProperty extends net.minecraft.world.level.block.state.properties.Property<net.minecraft.core.Direction> {
}
