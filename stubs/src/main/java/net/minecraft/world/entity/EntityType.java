package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EntityType: only what Peldadex calls. */
public class EntityType<T extends Entity> {
    /** The vanilla zombie. */
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("zombie");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int trackingRange, updateInterval;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions,
                       boolean fireImmune, int trackingRange, int updateInterval, String name) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.name = name;
    }

    /** Makes a new entity of this type in the level (not yet added to it). */
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** Spawn category. */
    public MobCategory category() {
        return category;
    }

    /** Default size of entities of this type. */
    public EntityDimensions dimensions() {
        return dimensions;
    }

    /** How far away, in chunks, players see entities of this type. */
    public int trackingRange() {
        return trackingRange;
    }

    /** Whether fire and lava leave these entities unharmed. */
    public boolean fireImmune() {
        return fireImmune;
    }

    /** The translated name, from key "entity.namespace.path". */
    public Component description() {
        String id = name.contains(":") ? name : "minecraft:" + name;
        return Component.m_237115_("entity." + id.replace(':', '.'));
    }

    @Override
    public String toString() {
        return name;
    }

    /** Stand-in for Minecraft's EntityType.EntityFactory: makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** Stand-in for Minecraft's EntityType.Builder: collects a type's settings. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** Starts a type made by {@code factory} in {@code category}. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** Sets width and height. */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** Sets the client tracking range in chunks. */
        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        /** Sets ticks between client updates. */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** Makes the type immune to fire. */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** Builds the type under the given id. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, fireImmune, trackingRange, updateInterval, id);
        }
    }
}
