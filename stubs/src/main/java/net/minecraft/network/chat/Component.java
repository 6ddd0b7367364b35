package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: only what Peldadex calls. */
public interface Component {
    /** A translatable text. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, false, new Object[0]);
    }

    /** A translatable text with arguments. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, false, args.clone());
    }

    /** A literal text. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, true, new Object[0]);
    }

    /** A changeable copy. */
    MutableComponent m_6881_();

    /** The plain text: the literal, or the key's English text with its arguments, then the appended parts. */
    String getString();
}
