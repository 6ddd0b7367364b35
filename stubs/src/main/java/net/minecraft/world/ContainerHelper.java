package net.minecraft.world;

/** Stand-in for Minecraft's ContainerHelper: only what Peldadex calls. */
public class ContainerHelper {
}
