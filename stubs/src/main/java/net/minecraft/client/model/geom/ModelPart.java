package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.NoSuchElementException;

/** Stand-in for Minecraft's ModelPart: only what Peldadex calls. */
public final class ModelPart {
    /** Pivot y and z, in pixels. */
    public float f_104201_, f_104202_;
    /** Rotation about x, y and z, in radians. */
    public float f_104203_, f_104204_, f_104205_;
    /** Whether the part is drawn. */
    public boolean f_104207_ = true;
    private final float[] initial;
    private final Map<String, ModelPart> children;

    /** A part with its starting pivot (pixels; x is fixed) and rotation (radians), and named children. */
    public ModelPart(float x, float y, float z, float xRot, float yRot, float zRot, Map<String, ModelPart> children) {
        this.initial = new float[]{x, y, z, xRot, yRot, zRot};
        this.children = Map.copyOf(children);
        m_233569_();
    }

    /** The named child. */
    public ModelPart child(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("no model part " + name);
        return part;
    }

    /** Puts the pivot and rotation back to the starting pose. */
    public void m_233569_() {
        f_104201_ = initial[1];
        f_104202_ = initial[2];
        f_104203_ = initial[3];
        f_104204_ = initial[4];
        f_104205_ = initial[5];
    }

    /** Moves the stack to the part's pivot and turns it by the part's rotation. */
    public void m_104299_(PoseStack stack) {
        throw new UnsupportedOperationException("stand-in: model part transforms");
    }
}
