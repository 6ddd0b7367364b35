package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's Frustum: only what Peldadex calls. */
public class Frustum {
    /** Whether the box is at least partly in view. */
    public boolean m_113029_(AABB box) {
        throw new UnsupportedOperationException("stand-in: view frustum");
    }
}
