package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's DamageType: only what Peldadex calls. */
public class DamageType {
}
