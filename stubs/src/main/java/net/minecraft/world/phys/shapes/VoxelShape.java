package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's VoxelShape: only what Peldadex calls. */
public class VoxelShape {
}
