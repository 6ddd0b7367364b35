package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's SynchedEntityData: only what Peldadex calls. */
public class SynchedEntityData {
    /** Next free id per entity class; a subclass continues after its closest registered superclass. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Creates the accessor for a new entry of {@code owner}, numbered after those of its superclasses. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (NEXT_ID) {
            int id = 0;
            for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
                Integer next = NEXT_ID.get(c);
                if (next != null) {
                    id = next;
                    break;
                }
            }
            NEXT_ID.put(owner, id + 1);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** Defines an entry with its starting value; each id once per entity. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.id())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id() + " in " + entity.getClass().getName());
        }
        values.put(key.id(), value);
    }

    /** Current value of an entry. */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown entity data " + key + " in " + entity.getClass().getName());
        }
        return (T) values.get(key.id());
    }

    /** Changes an entry; a real change notifies the entity. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!Objects.equals(old, value)) {
            values.put(key.id(), value);
            entity.m_7350_(key);
        }
    }
}
