package net.minecraft.tags;

/** Stand-in for Minecraft's DamageTypeTags: only what Peldadex calls. */
public class DamageTypeTags {
}
