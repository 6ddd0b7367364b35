package net.minecraft.core;

/** Stand-in for Minecraft's NonNullList: only what Peldadex calls. */
public class NonNullList<E> extends java.util.AbstractList<E> {
}
