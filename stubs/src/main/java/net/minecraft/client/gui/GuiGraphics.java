package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphics: only what Peldadex calls. */
public class GuiGraphics {
    /** Draws text at x, y in the colour, optionally shadowed; returns the x where it ends. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        throw new UnsupportedOperationException("stand-in: drawing text");
    }

    /** Fills the rectangle from x1, y1 to x2, y2 with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        throw new UnsupportedOperationException("stand-in: drawing fills");
    }
}
