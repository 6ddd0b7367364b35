package net.minecraft.nbt;

/** Stand-in for Minecraft's Tag: only what Peldadex calls. */
public interface Tag {
    /** The tag type number (9 list, 10 compound; stand-in). */
    byte getId();

    /** A deep copy (stand-in). */
    Tag copy();
}
