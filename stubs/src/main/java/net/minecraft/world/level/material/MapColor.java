package net.minecraft.world.level.material;

/** Stand-in for Minecraft's MapColor: only what Peldadex calls. */
public class MapColor {
}
