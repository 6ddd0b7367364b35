package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's VertexConsumer: only what Peldadex calls. */
public interface VertexConsumer {
    /** Starts a vertex at the given point, transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    /** Sets the colour, 0–255 per channel. */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** Sets the colour, 0–1 per channel. */
    VertexConsumer m_85950_(float r, float g, float b, float a);

    /** Sets the texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** Sets the packed overlay coordinates. */
    VertexConsumer m_86008_(int overlay);

    /** Sets the packed light. */
    VertexConsumer m_85969_(int light);

    /** Sets the normal, transformed by the matrix. */
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);

    /** Ends the current vertex. */
    void m_5752_();

    /** Adds a whole vertex at once, position and normal as given. */
    void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v,
            int overlay, int light, float nx, float ny, float nz);
}
