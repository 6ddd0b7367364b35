package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's ModelPart: only what Peldadex calls. */
public final class ModelPart {
    /** Pivot y and z, in pixels. */
    public float f_104201_, f_104202_;
    /** Rotation about x, y and z, in radians. */
    public float f_104203_, f_104204_, f_104205_;
    /** Whether the part is drawn. */
    public boolean f_104207_ = true;
    private final float x, y, z;
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;

    /**
     * A part pivoted at x, y, z (pixels; x is fixed), with boxes given as min and max corners in
     * pixels relative to the pivot, and named children.
     */
    public ModelPart(float x, float y, float z, List<float[]> cubes, Map<String, ModelPart> children) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.cubes = List.copyOf(cubes);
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
        f_104201_ = y;
        f_104202_ = z;
        f_104203_ = f_104204_ = f_104205_ = 0;
    }

    /** Moves the stack to the part's pivot and turns it by the part's rotation (z, then y, then x). */
    public void m_104299_(PoseStack stack) {
        stack.m_252880_(x / 16, f_104201_ / 16, f_104202_ / 16);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            stack.m_252781_(new org.joml.Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    /** Stand-in: draws the visible part's boxes and children, each face a quad, full texture per face. */
    public void draw(PoseStack stack, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        stack.m_85836_();
        m_104299_(stack);
        Matrix4f m = stack.m_85850_().m_252922_();
        Matrix3f n = stack.m_85850_().m_252943_();
        for (float[] c : cubes) {
            float x0 = c[0] / 16, y0 = c[1] / 16, z0 = c[2] / 16, x1 = c[3] / 16, y1 = c[4] / 16, z1 = c[5] / 16;
            float[][] faces = {{x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0, 0, 1},
                    {x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0, 0, -1},
                    {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1, 0, 0},
                    {x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 1, 0, 0},
                    {x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0},
                    {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0}};
            for (float[] f : faces) {
                for (int k = 0; k < 4; k++) {
                    out.m_252986_(m, f[k * 3], f[k * 3 + 1], f[k * 3 + 2]).m_85950_(r, g, b, a)
                            .m_7421_(k == 1 || k == 2 ? 1 : 0, k < 2 ? 1 : 0).m_86008_(overlay).m_85969_(light)
                            .m_252939_(n, f[12], f[13], f[14]).m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) child.draw(stack, out, light, overlay, r, g, b, a);
        stack.m_85849_();
    }
}
