/*
 * Records text, arguments, formatting and siblings so tests can read them back.
 */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's MutableComponent: only what Peldadex calls. */
public class MutableComponent implements Component {
    private final String text;
    private final boolean literal;
    private final Object[] args;
    /**
     * Formattings are kept in order with repeats, unlike Minecraft, which folds them into one
     * Style, so equals can split components the game finds equal.
     */
    private final List<ChatFormatting> styles = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean literal, Object[] args) {
        this.text = text;
        this.literal = literal;
        this.args = args;
    }

    /** The translation key, or null for a literal (stand-in). */
    public String key() {
        return literal ? null : text;
    }

    /** The translation arguments (stand-in). */
    public List<Object> args() {
        return Collections.unmodifiableList(Arrays.asList(args));
    }

    /** The formatting applied so far, in order (stand-in). */
    public List<ChatFormatting> styles() {
        return styles;
    }

    /** The appended components (stand-in). */
    public List<Component> siblings() {
        return siblings;
    }

    /** Appends a component. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Adds one formatting. */
    public MutableComponent m_130940_(ChatFormatting format) {
        styles.add(format);
        return this;
    }

    /** Adds several formattings. */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        styles.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, literal, args);
        copy.styles.addAll(styles);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal ? text : EnglishText.translate(text, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.text.equals(text) && c.literal == literal
                && Arrays.equals(c.args, args) && c.styles.equals(styles) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, literal, Arrays.hashCode(args), styles, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
