package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RenderType: only what Peldadex calls. */
public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    private static RenderType of(String kind, ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? kind : kind + ":" + texture, RenderType::new);
    }

    /** Textured, lit, back faces culled. */
    public static RenderType m_110452_(ResourceLocation texture) {
        return of("textured", texture);
    }

    /** Textured, lit, drawn from both sides. */
    public static RenderType m_110458_(ResourceLocation texture) {
        return of("textured_two_sided", texture);
    }

    /** Textured and full-bright, added on top. */
    public static RenderType m_110488_(ResourceLocation texture) {
        return of("glowing", texture);
    }

    /** Untextured, vertex-coloured, additive quads. */
    public static RenderType m_110502_() {
        return of("coloured", null);
    }

    /** Baked block models on the block atlas, cut-out. */
    public static RenderType m_110463_() {
        return of("block", null);
    }

    /** Stand-in: an item's flat model, on its own texture. */
    public static RenderType item(ResourceLocation texture) {
        return of("item", texture);
    }

    @Override
    public String toString() {
        return name;
    }
}
