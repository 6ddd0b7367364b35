package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: only what Peldadex calls. */
public interface Component {
}
