package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's IntegerProperty: only what Peldadex calls. */
public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<Integer> {
}
