package dev.peldadex.entity;

import dev.peldadex.client.BiospiderAnimator;

import net.minecraft.world.entity.Entity;

/**
 * Shared surface of the spider-type creatures, used by their renderers.
 */
public interface SpiderKin {

    /**
     * The action renderers animate. actionTime gives the time into it at a partialTick.
     */
    BiospiderAnimator.Action getAction();

    /**
     * Read together with getAction.
     */
    float actionTime(float partialTick);

    boolean isRaging();

    /** The current target as synchronized to the client. */
    Entity getSyncedTarget();

    /** Model set used to render this variant. */
    default String kinModel() { return "biospider"; }

    /** Render scale multiplier of this variant. */
    default float kinScale() { return 1.0f; }

    /** Burial depth override for this variant; 0 by default. */
    default float buriedOverride(float partialTick) { return 0.0f; }

    /** RGB tint for this variant; white by default. */
    default float[] kinTint() { return new float[] {1f, 1f, 1f}; }
}
