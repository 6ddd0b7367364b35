package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Font: only what Peldadex calls. */
public class Font {
    /** Width of the text in pixels. */
    public int m_92852_(Component text) {
        throw new UnsupportedOperationException("stand-in: glyph widths");
    }
}
