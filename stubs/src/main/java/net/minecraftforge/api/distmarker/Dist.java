package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's Dist: only what Peldadex calls. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
