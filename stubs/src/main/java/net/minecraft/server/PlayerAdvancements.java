package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

/** Stand-in for Minecraft's PlayerAdvancements: only what Peldadex calls. */
public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> done = new HashMap<>();

    /** Marks a criterion of the advancement as met; false if it already was. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return done.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    /** The criteria met so far for the advancement. */
    public Set<String> criteria(Advancement advancement) {
        return done.getOrDefault(advancement, Set.of());
    }
}
