package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphics: only what Peldadex calls. It records the strings and fills drawn. */
public class GuiGraphics {
    /** A string drawn at x, y (stand-in record). */
    public record Text(String text, int x, int y, int width, int color, boolean shadow) {}

    /** A rectangle filled from x1, y1 to x2, y2 (stand-in record). */
    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    private final List<Text> strings = new ArrayList<>();
    private final List<Fill> fills = new ArrayList<>();

    /** Draws text at x, y in the colour, optionally shadowed; returns the x where it ends. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        int width = font.m_92852_(text);
        strings.add(new Text(text.getString(), x, y, width, color, shadow));
        return x + width;
    }

    /** Fills the rectangle from x1, y1 to x2, y2 with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /** Stand-in: the strings drawn, in order. */
    public List<Text> strings() {
        return Collections.unmodifiableList(strings);
    }

    /** Stand-in: the fills drawn, in order. */
    public List<Fill> fills() {
        return Collections.unmodifiableList(fills);
    }
}
