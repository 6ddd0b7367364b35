package net.minecraftforge.common;

/** Stand-in for Forge's Tags: only what Peldadex calls. */
public class Tags {
}
