package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Advancement: only what Peldadex calls. */
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    /** An advancement with the names of its criteria (stand-in). */
    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    /** The advancement's id (stand-in). */
    public ResourceLocation getId() {
        return id;
    }

    /** The criterion names (stand-in). */
    public List<String> getCriteria() {
        return criteria;
    }
}
