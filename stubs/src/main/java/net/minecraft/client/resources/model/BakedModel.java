package net.minecraft.client.resources.model;

import java.util.List;

/** Stand-in for Minecraft's BakedModel: only what Peldadex calls. */
public final class BakedModel {
    /** Stand-in: the model drawn for any model the stand-in has not baked, a unit cube from 0 to 1. */
    public static final BakedModel MISSING = new BakedModel(List.of(
            new float[]{0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1}, new float[]{1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, -1},
            new float[]{0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, -1, 0, 0}, new float[]{1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 0},
            new float[]{0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0, 0, 1, 0}, new float[]{0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1, 0, -1, 0}));

    private final List<float[]> quads;

    private BakedModel(List<float[]> quads) {
        this.quads = quads;
    }

    /** Stand-in: the quads, each four corners x, y, z then the face normal. */
    public List<float[]> quads() {
        return quads;
    }
}
