package net.minecraftforge.event;

/** Stand-in for Forge's ForgeEventFactory: only what Peldadex calls. */
public class ForgeEventFactory {
}
