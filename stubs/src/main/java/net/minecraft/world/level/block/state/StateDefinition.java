package net.minecraft.world.level.block.state;

/** Stand-in for Minecraft's StateDefinition: only what Peldadex calls. */
public class StateDefinition<O, S> {
}
