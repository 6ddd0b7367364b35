package net.minecraft.tags;

/** Stand-in for Minecraft's BlockTags: only what Peldadex calls. */
public class BlockTags {
}
