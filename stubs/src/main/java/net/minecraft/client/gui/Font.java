package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Font: only what Peldadex calls. Every glyph of the stand-in font is 6 px wide. */
public class Font {
    /** Width of the text in pixels. */
    public int m_92852_(Component text) {
        return text.getString().length() * 6;
    }
}
