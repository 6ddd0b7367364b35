package net.minecraft.world.entity;

/** Stand-in for Minecraft's TamableAnimal: only what Peldadex calls. */
public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal implements net.minecraft.world.entity.OwnableEntity {
}
