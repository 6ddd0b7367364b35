package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ServerRecipeBook: only what Peldadex calls. */
public class ServerRecipeBook {
    private final Set<ResourceLocation> known = new HashSet<>();

    /** Whether the recipe is unlocked. */
    public boolean m_12711_(ResourceLocation recipe) {
        return known.contains(recipe);
    }

    /** Unlocks the recipe. */
    public void add(ResourceLocation recipe) {
        known.add(recipe);
    }
}
