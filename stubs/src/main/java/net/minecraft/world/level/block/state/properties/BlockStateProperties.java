package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's BlockStateProperties: only what Peldadex calls. */
public class BlockStateProperties {
}
