package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for Forge's IGuiOverlay: only what Peldadex calls. */
@FunctionalInterface
public interface IGuiOverlay {
    /** Draws the overlay on a screen of the given size. */
    void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height);
}
