package net.minecraft.world.entity;

/** Stand-in for Minecraft's EquipmentSlot: only what Peldadex calls. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD
}
