package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's BooleanProperty: only what Peldadex calls. */
public class BooleanProperty extends net.minecraft.world.level.block.state.properties.Property<Boolean> {
}
