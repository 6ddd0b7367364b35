package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** Stand-in for Minecraft's PathNavigation: only what Peldadex calls. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speed;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Drops the current path. */
    public void m_26573_() {
        path = null;
    }

    /** Stand-in: follows the path for one tick; nothing to do without one. */
    public void tick() {
        if (path != null) throw new UnsupportedOperationException("stand-in: path following");
    }

    /** True when there is no path left to follow. */
    public boolean m_26571_() {
        return path == null;
    }

    /** Follows the given path at the given speed; false for no path. */
    public boolean m_26536_(Path path, double speed) {
        this.path = path;
        this.speed = speed;
        return path != null;
    }

    /** Builds a path to the block, stopping within the given distance of it. */
    public Path m_7864_(BlockPos target, int accuracy) {
        throw new UnsupportedOperationException("stand-in: path finding");
    }

    /** Walks toward the entity. */
    public boolean m_5624_(Entity entity, double speed) {
        throw new UnsupportedOperationException("stand-in: path finding");
    }

    /** Walks toward the point. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        throw new UnsupportedOperationException("stand-in: path finding");
    }
}
