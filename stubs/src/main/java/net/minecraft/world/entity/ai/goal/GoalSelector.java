package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's GoalSelector: a mob's goals, each with a priority (lower runs first). */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    /** Adds a goal at the given priority. */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
    }

    /** The goals in the order they were added. */
    public List<Entry> entries() {
        return Collections.unmodifiableList(goals);
    }

    /** Runs one tick of goal selection. */
    public void tick() {
        throw new UnsupportedOperationException("stand-in: goal ticking");
    }

    /** A goal with its priority. */
    public record Entry(int priority, Goal goal) {
    }
}
