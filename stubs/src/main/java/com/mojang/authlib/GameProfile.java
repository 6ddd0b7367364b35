package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/** Stand-in for Minecraft's GameProfile: only what Peldadex calls. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The player's id. */
    public UUID getId() {
        return id;
    }

    /** The player's name. */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameProfile p && Objects.equals(id, p.id) && Objects.equals(name, p.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
