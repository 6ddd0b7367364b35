package net.minecraft.world.item;

/** Stand-in for Minecraft's Rarity: only what Peldadex calls. */
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
