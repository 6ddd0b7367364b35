package net.minecraft.network.syncher;

/** Stand-in for Minecraft's EntityDataSerializer: names the kind of value a synced entry holds. */
public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
