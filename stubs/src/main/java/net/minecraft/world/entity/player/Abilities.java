package net.minecraft.world.entity.player;

/** Stand-in for Minecraft's Abilities: only what Peldadex calls. */
public class Abilities {
    /** Builds instantly and uses no items or ammo. */
    public boolean f_35937_;
}
