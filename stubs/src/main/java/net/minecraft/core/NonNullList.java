package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Stand-in for Minecraft's NonNullList: only what Peldadex calls. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> items;
    private final E fill;

    private NonNullList(List<E> items, E fill) {
        this.items = items;
        this.fill = fill;
    }

    /** A fixed-size list holding the fill value in every slot. */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill))), fill);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public E set(int index, E value) {
        return items.set(index, Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Puts the fill value back into every slot. */
    @Override
    public void clear() {
        Collections.fill(items, fill);
    }
}
