/*
 * Checks client-side effects driven by ticks, frames and resource reloads. These are camera shake
 * from drumming thumpers, music chosen by sampling blocks near the player, and entity models read
 * again from an added resource pack. Shake fades frame by frame, so calm() draws 60 frames to
 * start a check from rest. Thumpers are set drumming by loading an update tag into their block
 * entity, with no server involved.
 */
package dev.peldadex.client;

import static dev.peldadex.client.Frames.client;
import static dev.peldadex.client.Frames.solid;
import static dev.peldadex.client.Frames.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModSounds;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Client;

/** Camera shake, the music zones and the model reload, as the client's ticks, frames and reloads drive them. */
class ClientEventsTest {
    /** Lets any shake left from before die away. */
    static void calm(Client c) {
        for (int i = 0; i < 60; i++) c.frame(0);
    }

    /** A thumper at the position that starts drumming, as its update from the server says. */
    private static void drum(Client c, BlockPos pos) {
        c.level.m_7731_(pos, ModBlocks.SEISMIC_THUMPER.get().m_49966_(), 3);
        // Charge 0 and NextPulse 1 are loaded into the block entity; each caller then runs one
        // client tick before drawing.
        CompoundTag update = new CompoundTag();
        update.m_128405_("Charge", 0);
        update.m_128405_("NextPulse", 1);
        c.level.m_7702_(pos).m_142466_(update);
    }

    @Test
    void thumperBeatsShakeTheCameraNearbyAndTheShakeFades() {
        Client c = client();
        calm(c);
        // 40 blocks away is out of the shake's range, while the later thumper at 3 blocks is
        // within it.
        drum(c, new BlockPos(40, 0, 0));
        c.tick();
        Client.Frame far = c.frame(0);
        // The sum is zero only if pitch, yaw and roll are all zero.
        assertEquals(0f, far.pitch() + Math.abs(far.yaw()) + Math.abs(far.roll()), "out of range");

        drum(c, new BlockPos(0, 0, 3));
        c.tick();
        Client.Frame hit = c.frame(0.5f);
        assertTrue(hit.pitch() != 0 && hit.yaw() != 0 && hit.roll() != 0, "pitch, yaw and roll all shaken");
        // A second frame at the same partial tick, with no tick between, already has a smaller
        // pitch.
        Client.Frame later = c.frame(0.5f);
        assertTrue(Math.abs(later.pitch()) < Math.abs(hit.pitch()), "fades frame by frame");
        calm(c);
        assertEquals(0f, c.frame(0.5f).pitch());
    }

    /** Client ticks until the music playing is the given track, at most 200. */
    private static int ticksUntil(Client c, Supplier<SoundEvent> track) {
        // Returns the tick count at which the track is first playing, or -1 after 200 ticks.
        for (int n = 1; n <= 200; n++) {
            c.tick();
            Music m = c.mc.m_91397_().playing();
            if (m != null && m.m_263193_().m_203334_() == track.get()) return n;
        }
        return -1;
    }

    private static void fill(Client c, Block block, int... xzs) {
        for (int i = 0; i < xzs.length; i += 2) c.level.m_7731_(new BlockPos(xzs[i], -2, xzs[i + 1]), block.m_49966_(), 3);
    }

    @Test
    void musicZonesPickTheTrackAfterTwoSamples() {
        Client c = client();
        // Pairs of x and z for blocks at y -2: the centre and 3 blocks out along each horizontal
        // axis.
        int[] sampled = {0, 0, 3, 0, -3, 0, 0, 3, 0, -3};
        fill(c, ModBlocks.HIVE_BIOMASS.get(), sampled);
        int hive = ticksUntil(c, ModSounds.MUSIC_HIVE);
        // The hive track is expected after 41 to 80 ticks, which is when the second sample falls.
        assertTrue(hive > 40 && hive <= 80, "the hive track on the second sample, after " + hive + " ticks");

        fill(c, Blocks.AIR, sampled);
        // One turret at (3, 0, 3) is enough to bring the outpost track.
        c.level.m_7731_(new BlockPos(3, 0, 3), ModBlocks.SENTRY_TURRET.get().m_49966_(), 3);
        int outpost = ticksUntil(c, ModSounds.MUSIC_OUTPOST);
        assertTrue(outpost > 40 && outpost <= 80, "a turret marks an outpost, after " + outpost + " ticks");

        c.level.m_7731_(new BlockPos(3, 0, 3), Blocks.AIR.m_49966_(), 3);
        // 80 ticks after the turret is gone, the outpost track is still playing.
        for (int i = 0; i < 80; i++) c.tick();
        assertEquals(ModSounds.MUSIC_OUTPOST.get(), c.mc.m_91397_().playing().m_263193_().m_203334_(), "a zone track is not cut off on leaving");
    }

    /** Writes the shipped asset, edited, into the pack. */
    private static void edit(Path pack, String asset, String from, String to) throws Exception {
        String text;
        // Reads the asset from the test classpath, swaps every occurrence of from for to, and
        // writes the result at the same path inside the pack; if from is absent, the copy is
        // unchanged.
        try (var in = ClientEventsTest.class.getResourceAsStream("/assets/peldadex/" + asset)) {
            text = new String(in.readAllBytes());
        }
        Path file = pack.resolve("assets/peldadex/" + asset);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text.replace(from, to));
    }

    @Test
    void aResourceReloadReadsEditedModelFilesAgain(@TempDir Path pack) throws Exception {
        Client c = client();
        spawn(c, ModEntities.KAMIKAZE_ZOMBIE, 0, 0, 3);
        spawn(c, ModEntities.BIOBOT, 2, 0, 3);
        spawn(c, ModEntities.BIOSPIDER, -4, 0, 8);
        var skin = solid("peldadex:textures/entity/kamikaze.png");
        var spider = solid("peldadex:textures/entity/biospider.png");
        Client.Frame before = c.frame(0);
        edit(pack, "creatures/kamikaze.json", "entity/kamikaze.png", "entity/kamikaze_edited.png");
        edit(pack, "biobot/model.json", "biobot/armor.png", "biobot/armor_edited.png");
        edit(pack, "creatures/biospider.json", "\"ride\":2.4", "\"ride\":3.4");
        c.addPack(pack);
        // Adding the pack alone changes nothing yet, and the old skin's 140 vertices are still
        // drawn.
        assertEquals(140, c.frame(0).vertices(skin).size(), "cached until the reload");
        try {
            // The finally block removes the pack and reloads again, so the edited models do not
            // outlast this test.
            c.reload();
            Client.Frame after = c.frame(0);
            assertTrue(after.vertices(skin).isEmpty());
            assertEquals(140, after.vertices(solid("peldadex:textures/entity/kamikaze_edited.png")).size());
            // 32 × 48 vertices are drawn with the edited biobot armor texture.
            assertEquals(32 * 48, after.vertices(RenderType.m_110452_(new ResourceLocation("peldadex:textures/entity/biobot/armor_edited.png"))).size());
            // Compares the height of the centre of the spider's first 24-vertex box before and
            // after; raising ride from 2.4 to 3.4 must lift it by more than 0.5.
            float rise = Frames.centre(after.vertices(spider).subList(0, 24))[1] - Frames.centre(before.vertices(spider).subList(0, 24))[1];
            assertTrue(rise > 0.5f, "the spider rides higher on the edited rig: " + rise);
        } finally {
            c.removePack(pack);
            c.reload();
        }
    }
}
