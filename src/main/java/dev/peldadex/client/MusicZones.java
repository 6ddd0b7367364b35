package dev.peldadex.client;

import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Music-zone director. Every 40 ticks the blocks around the player are sampled: dense Hive
 * Biomass selects the hive track, Industrial Plating and Sentry Turrets select the outpost
 * track. Zone tracks are played straight through the {@code MusicManager}; once a track has
 * ended, it rests for 30–50 seconds before being played again.
 */
@Mod.EventBusSubscriber(modid = "peldadex", value = Dist.CLIENT)
public final class MusicZones {
    private enum Zone { NONE, OUTPOST, HIVE }

    private static Zone zone = Zone.NONE;
    private static int timer;
    /** Ticks a differing zone has been detected in a row; reset once the zone is taken or matches again. */
    private static int enterTicks;
    /** Ticks since the current zone track stopped playing; reset whenever it's (re)started. */
    private static int rest;
    /** The zone track we last fired; kept across rest-gap re-fires, dropped when leaving all zones. */
    private static Music playing;

    private MusicZones() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so each client tick is counted once.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without these, zone state is dropped so the next world starts with no zone; timer and
        // enterTicks are kept.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            zone = Zone.NONE;
            playing = null;
            rest = 0;
            return;
        }
        if (mc.m_91104_()) return; // paused: freeze the timers
        // Samples run every 40 ticks, which is 2 seconds at 20 ticks per second.
        if (++timer % 40 != 0) return;

        // A new zone has to be detected on two samples in a row before it's taken, so
        // briefly passing through one doesn't swap the track.
        Zone now = sample(mc);
        if (now != zone) {
            enterTicks += 40;
            // The two differing samples need not agree with each other: the zone found on the
            // second one is taken.
            if (enterTicks < 80) return;
            zone = now;
            enterTicks = 0;
        } else {
            enterTicks = 0;
        }

        MusicManager music = mc.m_91397_();
        if (zone == Zone.NONE) {
            playing = null;
            rest = 0; // leaving every zone resets the rest timer
            return;
        }
        RegistryObject<SoundEvent> track = zone == Zone.HIVE ? ModSounds.MUSIC_HIVE : ModSounds.MUSIC_OUTPOST;
        Holder<SoundEvent> holder = ForgeRegistries.SOUND_EVENTS.getHolder(track.get()).orElse(null);
        // With no registry holder nothing plays, but the zone stays taken and this is tried again
        // on the next sample.
        if (holder == null) return;
        // Still our track: while it plays, do nothing; once it has ended, rest before
        // playing it again rather than restarting it instantly.
        if (playing != null && playing.m_263193_().m_203334_() == track.get()) {
            if (music.m_120187_(playing)) {
                rest = 0; // still playing -> stays quiet
                return;
            }
            // The threshold is drawn again on every sample. timer is a multiple of 40 here, so
            // timer % 3 cycles 0, 1, 2 and gives 600, 800 or 1000 ticks. The gap ends on the first
            // sample where rest reaches the current threshold.
            if ((rest += 40) < 600 + (timer % 3) * 200) return; // rest of 30–50s since it ended
            rest = 0;
        }
        // Outpost only: a freshly entered outpost doesn't cut in over vanilla music that is
        // already playing. The hive track starts regardless.
        if (zone == Zone.OUTPOST && playing == null && isVanillaMusicPlaying(mc)) return;
        // Delay range of 30s to 120s, replacing the current music.
        playing = new Music(holder, 600, 2400, true);
        music.m_120186_(); // stop whatever is currently playing
        music.m_120184_(playing);
    }

    /** Whether the game's current situational music is playing right now. */
    private static boolean isVanillaMusicPlaying(Minecraft mc) {
        Music music = mc.m_91107_();
        return music != null && mc.m_91397_().m_120187_(music);
    }

    /** @return the zone whose blocks are dense enough around the player. */
    private static Zone sample(Minecraft mc) {
        BlockPos center = mc.f_91074_.m_20183_();
        Block biomass = ModBlocks.HIVE_BIOMASS.get();
        Block plating = ModBlocks.INDUSTRIAL_PLATING.get();
        Block turret = ModBlocks.SENTRY_TURRET.get();
        int hive = 0, outpost = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // 9 x 9 x 7 = 567 sampled positions: every 3rd block within 12 horizontally, and every 2nd
        // block within 6 vertically.
        for (int x = -12; x <= 12; x += 3) {
            for (int z = -12; z <= 12; z += 3) {
                for (int y = -6; y <= 6; y += 2) {
                    pos.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                    Block b = mc.f_91073_.m_8055_(pos).m_60734_();
                    // Each sampled block adds to at most one count.
                    if (b == biomass) hive++;
                    else if (b == plating) outpost++;
                    // A single sampled sentry turret is enough on its own to mark an outpost.
                    else if (b == turret) outpost += 6;
                }
            }
        }
        // Hive wins when both thresholds are met.
        if (hive >= 5) return Zone.HIVE;
        if (outpost >= 6) return Zone.OUTPOST;
        return Zone.NONE;
    }
}
