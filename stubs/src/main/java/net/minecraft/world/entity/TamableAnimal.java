package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's TamableAnimal: only what Peldadex calls. */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** Whether a player has tamed this animal. */
    public boolean m_21824_() {
        return tame;
    }
}
