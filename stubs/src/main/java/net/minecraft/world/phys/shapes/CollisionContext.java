package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's CollisionContext: only what Peldadex calls. */
public interface CollisionContext {
}
