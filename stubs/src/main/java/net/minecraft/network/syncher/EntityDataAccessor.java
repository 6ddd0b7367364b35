/*
 * Unlike Minecraft's, id and serializer lack public getters.
 */
package net.minecraft.network.syncher;

/** Stand-in for Minecraft's EntityDataAccessor: only what Peldadex calls. */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    int id() {
        return id;
    }

    @Override
    public String toString() {
        return "<entity data " + id + ": " + serializer + ">";
    }
}
