package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

/** Stand-in for Minecraft's EntityDataSerializers: only what Peldadex calls. */
public class EntityDataSerializers {
    /** Whole numbers. */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");
    /** Floats. */
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>("float");
    /** Flags. */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>("boolean");
    /** An optional UUID. */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>("optional_uuid");
}
