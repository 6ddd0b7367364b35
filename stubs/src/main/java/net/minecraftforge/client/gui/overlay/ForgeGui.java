package net.minecraftforge.client.gui.overlay;

/** Stand-in for Forge's ForgeGui: only what Peldadex calls. */
public class ForgeGui {
}
