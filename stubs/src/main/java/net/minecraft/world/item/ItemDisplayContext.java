package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemDisplayContext: only what Peldadex calls. */
public enum ItemDisplayContext {
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI, GROUND, FIXED
}
