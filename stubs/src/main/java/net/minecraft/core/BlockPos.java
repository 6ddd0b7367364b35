package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's BlockPos: only what Peldadex calls. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block position containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The block position containing the point. */
    public static BlockPos m_274446_(Vec3 v) {
        return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** Unpacks a position from {@link #m_121878_()}. */
    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** Packs this position into a long: x in 26 bits, z in 26 bits, y in 12 bits. */
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (m_123342_() & 0xFFFL);
    }

    /** This position moved by the offsets. */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** This position moved by the vector. */
    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** One block up. */
    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    /** The given number of blocks up. */
    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    /** One block down. */
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** The neighbour on the given side. */
    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    /** The given number of blocks towards the side. */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** An unchangeable copy (this one already is). */
    public BlockPos m_7949_() {
        return this;
    }

    /** The centre of the block. */
    public Vec3 m_252807_() {
        return Vec3.m_82512_(this);
    }

    /** Every position in the box spanned by the two corners, x fastest, then y, then z. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        long dx = x1 - x0 + 1, dy = y1 - y0 + 1, total = dx * dy * (z1 - z0 + 1);
        return () -> new Iterator<>() {
            private long i;

            @Override
            public boolean hasNext() {
                return i < total;
            }

            @Override
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                long n = i++;
                return new BlockPos(x0 + (int) (n % dx), y0 + (int) (n / dx % dy), z0 + (int) (n / (dx * dy)));
            }
        };
    }

    /** Stand-in for Minecraft's BlockPos.MutableBlockPos: a position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        /** Moves this position to the coordinates. */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setCoordinates(x, y, z);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
