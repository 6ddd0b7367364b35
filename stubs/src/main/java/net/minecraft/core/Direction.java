package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;

/** Stand-in for Minecraft's Direction: only what Peldadex calls. */
public enum Direction {
    DOWN(-1, 0, -1, 0),
    UP(-1, 0, 1, 0),
    NORTH(2, 0, 0, -1),
    SOUTH(0, 0, 0, 1),
    WEST(1, -1, 0, 0),
    EAST(3, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    private final int data2d;
    private final Vec3i normal;

    Direction(int data2d, int x, int y, int z) {
        this.data2d = data2d;
        this.normal = new Vec3i(x, y, z);
    }

    /** The direction with the 3D index (0 down, 1 up, 2 north, 3 south, 4 west, 5 east). */
    public static Direction m_122376_(int index) {
        return values()[Math.floorMod(index, 6)];
    }

    /** The horizontal direction with the 2D index (0 south, 1 west, 2 north, 3 east). */
    public static Direction m_122407_(int index) {
        return BY_2D[Math.floorMod(index, 4)];
    }

    /** The 3D index of this direction. */
    public int m_122411_() {
        return ordinal();
    }

    /** The 2D index of this direction; -1 for up and down. */
    public int m_122416_() {
        return data2d;
    }

    /** The direction pointing the other way. */
    public Direction m_122424_() {
        return values()[ordinal() ^ 1];
    }

    /** The yaw in degrees facing this way (south 0, west 90, north 180, east 270). */
    public float m_122435_() {
        return (data2d & 3) * 90;
    }

    /** The unit step along x. */
    public int m_122429_() {
        return normal.m_123341_();
    }

    /** The unit step along y. */
    public int m_122430_() {
        return normal.m_123342_();
    }

    /** The unit step along z. */
    public int m_122431_() {
        return normal.m_123343_();
    }

    /** The unit step as a vector. */
    public Vec3i m_122436_() {
        return normal;
    }

    /** Stand-in for Minecraft's Direction.Axis: the three axes. */
    public enum Axis {
        X, Y, Z
    }

    /** Stand-in for Minecraft's Direction.Plane: groups of directions. */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        /** The directions of this plane in random order. */
        public List<Direction> m_235694_(RandomSource random) {
            List<Direction> list = new ArrayList<>(List.of(faces));
            for (int i = list.size() - 1; i > 0; i--) {
                int j = random.m_188503_(i + 1);
                list.set(j, list.set(i, list.get(j)));
            }
            return list;
        }

        @Override
        public Iterator<Direction> iterator() {
            return List.of(faces).iterator();
        }
    }
}
