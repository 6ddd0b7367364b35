package net.minecraft.world.level.material;

/** Stand-in for Minecraft's PushReaction: only what Peldadex calls. */
public enum PushReaction {
    DESTROY
}
