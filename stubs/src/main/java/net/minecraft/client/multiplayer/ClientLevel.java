package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ClientLevel: only what Peldadex calls. */
public class ClientLevel extends Level {
    /** The client's copy of the given dimension. */
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }
}
