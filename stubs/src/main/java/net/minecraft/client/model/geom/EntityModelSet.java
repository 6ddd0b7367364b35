package net.minecraft.client.model.geom;

/** Stand-in for Minecraft's EntityModelSet: only what Peldadex calls. */
public class EntityModelSet {
}
