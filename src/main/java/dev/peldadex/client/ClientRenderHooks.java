package dev.peldadex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.phys.Vec3;

/**
 * Static entry points into client-side rendering helpers.
 */
public final class ClientRenderHooks {

    private ClientRenderHooks() {}

    /**
     * Only this class assigns it, so once built the same renderer is returned on every later call.
     */
    private static FieldRifleRenderer rifle;

    /** Lazily created renderer for the field rifle item. */
    public static BlockEntityWithoutLevelRenderer rifleRenderer() {
        if (rifle == null) {
            Minecraft mc = Minecraft.m_91087_();
            rifle = new FieldRifleRenderer(mc.m_167982_(), mc.m_167973_());
        }
        return rifle;
    }

    /**
     * Resets ModelAsset only; the cached rifle renderer is kept.
     */
    public static void resetModel() {
        ModelAsset.reset();
    }

    /** Camera shake from a point, with strength and radius. */
    public static void tremor(Vec3 at, float strength, float radius) {
        CameraShake.add(at, strength, radius);
    }

    /** Camera shake from a point with the default radius. */
    public static void thump(Vec3 at, float strength) {
        CameraShake.add(at, strength);
    }
}
