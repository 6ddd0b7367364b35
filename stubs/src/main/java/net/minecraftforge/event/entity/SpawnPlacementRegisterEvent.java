package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's SpawnPlacementRegisterEvent: only what Peldadex calls. */
public class SpawnPlacementRegisterEvent extends Event {

    /** Sets the rule a natural spawn of the type checks. */
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.Type placement,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.register(type, placement, heightmap, predicate);
    }

    /** How a rule joins one already set; the stand-in keeps one rule a type, so each replaces. */
    public enum Operation {
        REPLACE
    }
}
