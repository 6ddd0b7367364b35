package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects: only what Peldadex calls. */
public class MobEffects {
}
