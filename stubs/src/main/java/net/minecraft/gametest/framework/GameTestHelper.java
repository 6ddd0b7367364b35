package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's GameTestHelper: only what Peldadex calls. Positions are relative to the test's area. */
public class GameTestHelper {
    private record Task(long tick, Runnable action) {}

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Task> tasks = new ArrayList<>();
    private final List<Runnable> conditions = new ArrayList<>();
    private long tick;
    private boolean succeeded;
    private RuntimeException lastRetry;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel m_177100_() {
        return level;
    }

    /** The absolute position of a position relative to the test's area. */
    public BlockPos m_177449_(BlockPos relative) {
        return origin.m_121955_(relative);
    }

    /** Places a block's default state at a relative position. */
    public void m_177245_(BlockPos relative, Block block) {
        level.m_7731_(m_177449_(relative), block.m_49966_(), 3);
    }

    /** Creates an entity at the centre of a relative position and adds it to the level. */
    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        BlockPos at = m_177449_(relative);
        E entity = type.m_20615_(level);
        if (entity == null) throw new GameTestAssertException("Could not create " + type);
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        if (entity instanceof Mob mob) mob.m_21530_();
        level.m_7967_(entity);
        return entity;
    }

    /** The entities of a type within a radius of a relative position's centre. */
    public <E extends Entity> List<E> m_238399_(EntityType<E> type, BlockPos relative, double radius) {
        BlockPos at = m_177449_(relative);
        double x = at.m_123341_() + 0.5, y = at.m_123342_() + 0.5, z = at.m_123343_() + 0.5;
        List<E> found = new ArrayList<>();
        for (Entity e : level.m_6443_(Entity.class, new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius),
                e -> e.m_6095_() == type && e.m_20275_(x, y, z) <= radius * radius)) {
            @SuppressWarnings("unchecked") E typed = (E) e;
            found.add(typed);
        }
        return found;
    }

    public void m_246336_(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void m_177284_(String message) {
        throw new GameTestAssertException(message);
    }

    public void m_177412_() {
        succeeded = true;
    }

    /** Runs the action a number of ticks from now. */
    public void m_177127_(long delay, Runnable action) {
        tasks.add(new Task(tick + delay, action));
    }

    /** Runs the action when the test has run that many ticks. */
    public void m_177306_(long at, Runnable action) {
        tasks.add(new Task(at, action));
    }

    /** Succeeds on the first tick that the check passes without throwing. */
    public void m_177361_(Runnable check) {
        conditions.add(check);
    }

    /** One test tick (stand-in: the runner): due tasks, then the success checks. */
    public void tick() {
        tick++;
        for (Iterator<Task> it = List.copyOf(tasks).iterator(); it.hasNext();) {
            Task task = it.next();
            if (task.tick() <= tick) {
                tasks.remove(task);
                task.action().run();
            }
        }
        for (Runnable check : conditions) {
            try {
                check.run();
                succeeded = true;
            } catch (GameTestAssertException e) {
                lastRetry = e;
            }
        }
    }

    /** Whether the test has succeeded (stand-in: the runner). */
    public boolean succeeded() {
        return succeeded;
    }

    /** The last failed success check, reported at a timeout (stand-in: the runner). */
    public RuntimeException lastRetry() {
        return lastRetry;
    }
}
