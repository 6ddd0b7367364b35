package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** Stand-in for Minecraft's PathNavigation: only what Peldadex calls. */
public abstract class PathNavigation {
    private static final int MAX_NODES = 128;
    private static final int STUCK_TICKS = 60;
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speed;
    private int lastIndex, stuckTicks;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Drops the current path. */
    public void m_26573_() {
        path = null;
    }

    /** True when there is no path left to follow. */
    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    /** Follows the given path at the given speed; false for no path or one with nothing left to walk. */
    public boolean m_26536_(Path path, double speed) {
        if (path == null || path.isDone()) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speed = speed;
        lastIndex = path.nextIndex();
        stuckTicks = 0;
        return true;
    }

    /**
     * Builds a straight path over the ground toward the block: column by column along the line, each
     * at the same height, one block up, or up to three down; it ends where no such step fits, and
     * counts as reached when it ends within the accuracy (in blocks on each axis) of the target.
     */
    public Path m_7864_(BlockPos target, int accuracy) {
        int height = Math.max(1, (int) Math.ceil(mob.m_20206_()));
        BlockPos start = mob.m_20183_();
        double sx = mob.m_20185_(), sz = mob.m_20189_();
        double lx = target.m_123341_() + 0.5 - sx, lz = target.m_123343_() + 0.5 - sz;
        int x = start.m_123341_(), y = start.m_123342_(), z = start.m_123343_();
        int stepX = Integer.signum(target.m_123341_() - x), stepZ = Integer.signum(target.m_123343_() - z);
        List<BlockPos> nodes = new ArrayList<>();
        while ((x != target.m_123341_() || z != target.m_123343_()) && nodes.size() < MAX_NODES) {
            int nx = x, nz = z;
            if (z == target.m_123343_()) {
                nx += stepX;
            } else if (x == target.m_123341_()) {
                nz += stepZ;
            } else if (offLine(x + stepX, z, sx, sz, lx, lz) <= offLine(x, z + stepZ, sx, sz, lx, lz)) {
                nx += stepX;
            } else {
                nz += stepZ;
            }
            Integer ny = nextFloor(x, y, z, nx, nz, height);
            if (ny == null) break;
            x = nx;
            y = ny;
            z = nz;
            nodes.add(new BlockPos(x, y, z));
        }
        boolean reached = Math.abs(x - target.m_123341_()) <= accuracy && Math.abs(y - target.m_123342_()) <= accuracy
                && Math.abs(z - target.m_123343_()) <= accuracy;
        return new Path(nodes, reached);
    }

    /** How far the centre of a column lies from the line (unscaled, for comparing). */
    private static double offLine(int x, int z, double sx, double sz, double lx, double lz) {
        return Math.abs((x + 0.5 - sx) * lz - (z + 0.5 - sz) * lx);
    }

    /** The feet height in the next column reachable from (x, y, z), or null when none is. */
    private Integer nextFloor(int x, int y, int z, int nx, int nz, int height) {
        if (standable(nx, y, nz, height)) return y;
        if (standable(nx, y + 1, nz, height) && free(x, y + height, z)) return y + 1;
        for (int drop = 1; drop <= 3; drop++) {
            if (!free(nx, y + height - drop, nz)) return null;
            if (standable(nx, y - drop, nz, height)) return y - drop;
        }
        return null;
    }

    private boolean standable(int x, int y, int z, int height) {
        if (free(x, y - 1, z)) return false;
        for (int i = 0; i < height; i++) {
            if (!free(x, y + i, z)) return false;
        }
        return true;
    }

    private boolean free(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** Walks toward the entity's block. */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_7864_(entity.m_20183_(), 1), speed);
    }

    /** Walks toward the point's block. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    /**
     * Stand-in: one tick of path following. Marks the nodes the mob has reached (its feet in the node's
     * column, within a block of its height), then sets the move control toward the next node, or a
     * few nodes ahead on the same level; gives up when no node is reached for a while.
     */
    public void tick() {
        if (path == null) return;
        BlockPos feet = mob.m_20183_();
        for (int j = Math.min(path.size(), path.nextIndex() + 6) - 1; j >= path.nextIndex(); j--) {
            BlockPos n = path.node(j);
            if (n.m_123341_() == feet.m_123341_() && n.m_123343_() == feet.m_123343_()
                    && Math.abs(mob.m_20186_() - n.m_123342_()) < 1.0) {
                path.advanceTo(j + 1);
                break;
            }
        }
        if (path.isDone()) {
            path = null;
            return;
        }
        if (path.nextIndex() != lastIndex) {
            lastIndex = path.nextIndex();
            stuckTicks = 0;
        } else if (++stuckTicks > STUCK_TICKS) {
            path = null;
            return;
        }
        BlockPos aim = path.node(path.nextIndex());
        if (Math.abs(mob.m_20186_() - aim.m_123342_()) < 0.5) {
            int floor = aim.m_123342_();
            for (int j = path.nextIndex() + 1; j < Math.min(path.size(), path.nextIndex() + 4); j++) {
                if (path.node(j).m_123342_() != floor) break;
                aim = path.node(j);
            }
        }
        mob.f_21342_.setWantedPosition(aim.m_123341_() + 0.5, aim.m_123342_(), aim.m_123343_() + 0.5, speed);
    }
}
