package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's EntityModelSet: only what Peldadex calls. It knows the one layer the mod asks for. */
public class EntityModelSet {
    /** Stand-in: the part tree of a model layer; only the zombie's humanoid body is known. */
    public ModelPart bake(ModelLayerLocation layer) {
        if (!layer.equals(ModelLayers.f_171223_)) throw new UnsupportedOperationException("stand-in: model layer " + layer);
        // Head, body and arm boxes as the mod places its growths on them; the arms hang 2 px below
        // the body's top at its sides, the legs from its bottom.
        float[] head = {-4, -8, -4, 4, 0, 4};
        return new ModelPart(0, 0, 0, List.of(), Map.of(
                "head", part(0, 0, head),
                "hat", part(0, 0, new float[]{-4.5f, -8.5f, -4.5f, 4.5f, 0.5f, 4.5f}),
                "body", part(0, 0, new float[]{-4, 0, -2, 4, 12, 2}),
                "right_arm", part(-5, 2, new float[]{-3, -2, -2, 1, 10, 2}),
                "left_arm", part(5, 2, new float[]{-1, -2, -2, 3, 10, 2}),
                "right_leg", part(-2, 12, new float[]{-2, 0, -2, 2, 12, 2}),
                "left_leg", part(2, 12, new float[]{-2, 0, -2, 2, 12, 2})));
    }

    private static ModelPart part(float x, float y, float[] box) {
        return new ModelPart(x, y, 0, List.of(box), Map.of());
    }
}
