package net.minecraftforge.network;

/** Stand-in for Forge's NetworkHooks: only what Peldadex calls. */
public class NetworkHooks {
}
