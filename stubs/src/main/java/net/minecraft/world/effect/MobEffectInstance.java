package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectInstance: only what Peldadex calls. */
public class MobEffectInstance {
}
