package dev.peldadex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Global camera shake with distance falloff. Sources raise the trauma; it
 * decays on every camera update and drives small pitch, yaw and roll offsets.
 */
@Mod.EventBusSubscriber(modid = "peldadex", value = Dist.CLIENT)
public final class CameraShake {
    /**
     * One shared level for the whole client, kept within 0..1.
     */
    private static float trauma;

    private CameraShake() {}

    public static void add(Vec3 source, float strength) {
        add(source, strength, 28f);
    }

    public static void add(Vec3 source, float strength, float radius) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        // Linear falloff: at 14 blocks with the default radius of 28, half the strength arrives.
        // Beyond the radius nothing arrives.
        float falloff = (float) Math.max(0.0, 1.0 - p.m_20182_().m_82554_(source) / radius);
        // Taking the maximum means overlapping sources do not stack; the strongest one wins.
        trauma = Math.min(1f, Math.max(trauma, strength * falloff));
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles e) {
        if (trauma <= 0.001f) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        float t = level == null ? 0f : (float) (level.m_46467_() + e.getPartialTick());
        // Trauma 1 gives an amplitude of 4.5, and trauma 0.5 gives 1.125.
        float amplitude = trauma * trauma * 4.5f; // eased: strong hits kick hard, faint ones barely register
        e.setPitch(e.getPitch() + (float) Math.sin(t * 2.7) * amplitude);
        e.setYaw(e.getYaw() + (float) Math.sin(t * 2.1 + 1.3) * amplitude * 0.8f);
        e.setRoll(e.getRoll() + (float) Math.sin(t * 3.3 + 2.1) * amplitude * 0.6f);
        // The decay happens per camera update, not per tick, so trauma 1 fades over 50 updates,
        // and its duration follows the frame rate.
        trauma = Math.max(0f, trauma - 0.02f); // decays on every camera update
    }
}
