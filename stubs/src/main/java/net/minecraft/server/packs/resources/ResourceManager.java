package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ResourceManager: only what Peldadex calls. */
public interface ResourceManager {
    /** Opens the resource; throws when it is missing. */
    InputStream m_215595_(ResourceLocation location) throws IOException;
}
