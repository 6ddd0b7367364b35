package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSource: only what Peldadex calls. */
public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    /** Damage of the type, dealt directly by one entity on behalf of another. */
    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity responsible, e.g. a projectile's shooter. */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that touched the victim, e.g. the projectile (stand-in). */
    @Nullable
    public Entity getDirectEntity() {
        return directEntity;
    }

    /** The damage type (stand-in). */
    public DamageType type() {
        return type.m_203334_();
    }

    /** Whether the damage type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(type.m_203334_());
    }

    @Override
    public String toString() {
        return "DamageSource[" + type.m_203334_().msgId() + "]";
    }
}
