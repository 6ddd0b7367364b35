package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's BlockEntityRendererProvider: only what Peldadex calls. */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** Builds the renderer. */
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer may use while it is built. */
    class Context {
    }
}
