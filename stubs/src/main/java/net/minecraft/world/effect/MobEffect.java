package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffect: only what Peldadex calls. */
public class MobEffect {
}
