package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's Frustum: only what Peldadex calls. The stand-in's view is a cube around the camera. */
public class Frustum {
    private final AABB view;

    /** Stand-in: the view from the camera at x, y, z out to the given distance. */
    public Frustum(double x, double y, double z, double distance) {
        view = new AABB(x - distance, y - distance, z - distance, x + distance, y + distance, z + distance);
    }

    /** Whether the box is at least partly in view. */
    public boolean m_113029_(AABB box) {
        return view.intersects(box);
    }
}
