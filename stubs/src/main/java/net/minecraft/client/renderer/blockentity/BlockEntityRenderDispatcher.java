package net.minecraft.client.renderer.blockentity;

/** Stand-in for Minecraft's BlockEntityRenderDispatcher: only what Peldadex calls. */
public class BlockEntityRenderDispatcher {
}
