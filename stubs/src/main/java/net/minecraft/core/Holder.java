package net.minecraft.core;

import java.util.function.Supplier;

/** Stand-in for Minecraft's Holder: only what Peldadex calls. */
public interface Holder<T> extends Supplier<T> {
    /** The held value. */
    T m_203334_();

    @Override
    default T get() {
        return m_203334_();
    }

    /** A holder of a fixed value (stand-in). */
    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
