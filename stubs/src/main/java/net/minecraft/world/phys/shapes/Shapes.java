package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's Shapes: only what Peldadex calls. */
public class Shapes {
}
