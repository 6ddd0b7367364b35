package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's DamageSource: only what Peldadex calls. */
public class DamageSource {
}
