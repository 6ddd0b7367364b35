package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectCategory: only what Peldadex calls. */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL
}
