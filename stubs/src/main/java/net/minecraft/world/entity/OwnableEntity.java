package net.minecraft.world.entity;

import java.util.UUID;

/** Stand-in for Minecraft's OwnableEntity: only what Peldadex calls. */
public interface OwnableEntity {
    /** The owner's id, or null. */
    UUID m_21805_();

    /** The owner if loaded, or null. */
    LivingEntity m_269323_();
}
