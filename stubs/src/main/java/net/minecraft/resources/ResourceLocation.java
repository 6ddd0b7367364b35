package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation: only what Peldadex calls. */
public class ResourceLocation {
}
