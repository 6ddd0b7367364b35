package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's GoalSelector: a mob's goals, each with a priority (lower runs first). Two
 * running goals never share a flag; a goal that can start takes a flag from a running goal of lower
 * priority (higher number), which stops. Goals are chosen every other tick; running goals tick then,
 * and those that ask for it tick on every tick.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    /** Adds a goal at the given priority. */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** Stand-in: one tick of goal selection and running. */
    public void tick() {
        boolean choose = ticks++ % 2 == 0;
        if (choose) {
            for (Entry e : goals) {
                if (e.running && !e.goal.m_8045_()) stop(e);
            }
            for (Entry e : goals) {
                if (!e.running && canTakeFlags(e) && e.goal.m_8036_()) {
                    for (Goal.Flag f : e.goal.flags()) {
                        Entry holder = holders.get(f);
                        if (holder != null) stop(holder);
                        holders.put(f, e);
                    }
                    e.running = true;
                    e.goal.m_8056_();
                }
            }
        }
        for (Entry e : List.copyOf(goals)) {
            if (e.running && (choose || e.goal.m_183429_())) e.goal.m_8037_();
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Goal.Flag f : e.goal.flags()) {
            Entry holder = holders.get(f);
            if (holder != null && holder.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        holders.values().removeIf(h -> h == e);
        e.goal.m_8041_();
    }

    /** A goal with its priority and whether it runs. */
    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
