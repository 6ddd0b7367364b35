package net.minecraft.nbt;

/** Stand-in for Minecraft's CompoundTag: only what Peldadex calls. */
public class CompoundTag {
}
