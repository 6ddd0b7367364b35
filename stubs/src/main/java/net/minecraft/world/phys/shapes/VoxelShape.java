package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's VoxelShape: only what Peldadex calls. Here a union of boxes in block-local units. */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** Whether the shape has no volume. */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** The highest extent along the axis; 0 for an empty shape. */
    public double m_83297_(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) {
            max = Math.max(max, axis == Direction.Axis.X ? b.maxX : axis == Direction.Axis.Y ? b.maxY : b.maxZ);
        }
        return boxes.isEmpty() ? 0 : max;
    }

    /** The boxes of this shape, in block-local units. */
    public List<AABB> boxes() {
        return boxes;
    }
}
