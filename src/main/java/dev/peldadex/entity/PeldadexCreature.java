package dev.peldadex.entity;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Shared render-side surface of the non-spider creatures.
 */
public interface PeldadexCreature {

    /**
     * Action codes, as plain ints 0, 1 and 2.
     */
    int IDLE = 0;
    int COMBAT = 1;
    int SPECIAL = 2;

    /** Model name used by the renderer ("zombie", "kamikaze", "mutant", …). */
    String modelName();

    /** Name of the animation clip currently playing. */
    String animationClip();

    int getActionCounter();

    /** Begins the buried arrival of a natural spawn. */
    void startNaturalArrival();

    /** Clips that play once instead of looping. */
    default boolean isOneShot(String clipName) {
        // Exact, case-sensitive match, and a null clip name throws. Every other clip loops unless
        // overridden.
        return clipName.equals("attack") || clipName.equals("fire")
                || clipName.equals("wrench");
    }

    /** Clips that count as locomotion. */
    default boolean isLocomotion(String clipName) {
        // Only "walk" counts. Other movement clips need an override.
        return clipName.equals("walk");
    }

    /** Playback speed multiplier for a clip. */
    default float animationSpeed(String clipName) {
        return 1.0f;
    }

    /** Tilt of the corpse on death, in degrees. */
    default float deathTilt() {
        // Two degrees short of lying flat.
        return 88f;
    }

    /** Emissive glow level at {@code partialTick}. */
    default float glowLevel(float partialTick) {
        return 0.85f;
    }

    /** White flash level; 0 by default. */
    default float whiteFlash(float deathFraction) {
        return 0f;
    }

    /** Extra transforms applied before the model renders; none by default. */
    default void preRender(PoseStack poseStack, float partialTick) {
    }

    /** Optional position offset; null by default. */
    default float[] arrivalOffset(float partialTick) {
        // Callers must treat null as no offset.
        return null;
    }

    /** Cocoon amount; 0 by default. */
    default float cocoon(float partialTick) {
        return 0f;
    }
}
