package net.minecraft.world.level.pathfinder;

/** Stand-in for Minecraft's BlockPathTypes: only what Peldadex calls. */
public enum BlockPathTypes {
    WATER, DANGER_FIRE, DAMAGE_FIRE
}
