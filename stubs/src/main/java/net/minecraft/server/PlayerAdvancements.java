package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

/** Stand-in for Minecraft's PlayerAdvancements: only what Peldadex calls. */
public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> done = new HashMap<>();

    /** Marks a criterion of the advancement as met; false if it already was or the advancement has no such criterion. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.getCriteria().contains(criterion)) return false;
        return done.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /** Stand-in: the criteria met so far for the advancement. */
    public Set<String> criteria(Advancement advancement) {
        return done.getOrDefault(advancement, Set.of());
    }

    /** Stand-in: whether every criterion of the advancement is met. */
    public boolean isDone(Advancement advancement) {
        return criteria(advancement).containsAll(advancement.getCriteria());
    }
}
