/*
 * Checks the creature renderer through the vertices a client frame records per render type. The
 * first test loads a one-bone kamikaze model from a temporary pack. Its clips differ only in the
 * bone's x, so the bone's centre, read by step after each tick, shows which clip plays, how far in
 * it is and how it blends. Afterwards the pack is removed and resources are reloaded. The second
 * test uses the shipped models.
 */
package dev.peldadex.client;

import static dev.peldadex.client.Frames.centre;
import static dev.peldadex.client.Frames.client;
import static dev.peldadex.client.Frames.glow;
import static dev.peldadex.client.Frames.solid;
import static dev.peldadex.client.Frames.spawn;
import static dev.peldadex.client.Frames.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import dev.peldadex.entity.InfectedMonster;
import dev.peldadex.entity.KamikazeZombieEntity;
import dev.peldadex.entity.MutantEntity;
import dev.peldadex.registry.ModEntities;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Client;
import standin.RecordingBuffers.Vertex;

/** The creature renderer: the clips it plays and how, the death topple, the glow pass, the flash and the cocoon. */
class CreatureRendererTest {
    /**
     * The written model names this texture, so only the test bone's vertices are recorded under
     * this type.
     */
    private static final RenderType TEST_SKIN = solid("peldadex:textures/entity/test.png");

    /** A one-bone kamikaze model whose clips each put the bone's box at their own x (walk and hurt move it). */
    private static void writeModel(Path pack) throws Exception {
        JsonObject shipped;
        // Only the shipped model's first bone is borrowed, so every vertex under TEST_SKIN belongs
        // to that one real box.
        try (var in = CreatureRendererTest.class.getResourceAsStream("/assets/peldadex/creatures/kamikaze.json")) {
            shipped = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Gson's lenient parser accepts the single quotes. Walk has 2 frames at 1 fps, a 2 s
        // cycle, and hurt has 2 frames at 2 fps without looping.
        JsonObject m = JsonParser.parseString("{'texture':'peldadex:textures/entity/test.png','stride':2,'clips':{"
                + "'idle':{'fps':20,'loop':true,'frames':[[" + at(0) + "]]},"
                + "'walk':{'fps':1,'loop':true,'frames':[[" + at(-2) + "],[" + at(-4) + "]]},"
                + "'hurt':{'fps':2,'loop':false,'frames':[[" + at(2) + "],[" + at(4) + "]]}}}").getAsJsonObject();
        JsonArray bones = new JsonArray();
        bones.add(shipped.getAsJsonArray("bones").get(0));
        m.add("bones", bones);
        Path file = pack.resolve("assets/peldadex/creatures/kamikaze.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, m.toString());
    }

    private static String at(float x) {
        // The matrix has a unit diagonal with x, 1, 0 in the last four values; only x varies
        // between frames, so it sets where the box lands along x.
        return "[1,0,0,0,0,1,0,0,0,0,1,0," + x + ",1,0,1]";
    }

    /** The bone's centre relative to the creature, after one more tick's worth of time. */
    private static float[] step(Client c, KamikazeZombieEntity k) {
        k.f_19797_++;
        Client.Frame f = c.frame(0);
        float[] p = centre(f.vertices(TEST_SKIN));
        Vec3 cam = f.camera();
        // Vertices are camera-relative, so taking away f_19854_ and f_19855_ less the camera's
        // values leaves the offset from the creature.
        return new float[]{p[0] - (float) (k.f_19854_ - cam.f_82479_), p[1] - (float) (k.f_19855_ - cam.f_82480_)};
    }

    @Test
    void playsTheChosenClipsWithCrossfadesRestartsAndStride(@TempDir Path pack) throws Exception {
        writeModel(pack);
        Client c = client();
        c.addPack(pack);
        c.reload();
        try {
            KamikazeZombieEntity k = spawn(c, ModEntities.KAMIKAZE_ZOMBIE, 0, 0, 3);
            assertEquals(0, step(c, k)[0], 0.01f, "idle");
            // Setting f_20916_ to 8 makes hurt the chosen clip; the first frame after it is
            // mid-crossfade, between idle's 0 and hurt's x.
            k.f_20916_ = 8;
            float fading = step(c, k)[0];
            assertTrue(fading > 0.05f && fading < 1f, "crossfading into hurt: " + fading);
            for (int i = 0; i < 8; i++) step(c, k);
            // Because hurt does not loop, it stops on its last frame's x of 4 rather than wrapping
            // back to 2.
            assertEquals(4f, step(c, k)[0], 0.15f, "hurt played through and held at its end");
            k.triggerAction();
            assertTrue(step(c, k)[0] < 3f, "a new action restarts the one-shot clip");

            k.f_20916_ = 0;
            float x = 0;
            // f_19854_ is set to the position before each 0.06 move, so every step covers exactly
            // that distance. At 1 fps, 0.6 s lies 0.6 of the way from the -2 frame to the -4
            // frame: -2 - 0.6 × 2 = -3.2.
            for (int i = 0; i <= 10; i++) {
                k.f_19854_ = k.m_20185_();
                k.m_6034_(k.m_20185_() + 0.06, 0, 3);
                x = step(c, k)[0];
            }
            // At partial 0 the first frame still draws it where it stood; then 10 strides of 0.06 blocks over a stride of 2: 0.3 of the cycle, 0.6 s into the 2 s walk.
            assertEquals(-3.2f, x, 0.02f, "walk paced by distance over stride");

            k.f_19854_ = k.m_20185_();
            // Freezing f_19854_ stops the walk, and f_20919_ at 20 starts the topple.
            k.f_20919_ = 20;
            // The bone centre starts 1 above the feet, so 0.92 of that remains after the sink,
            // giving |x| ≈ 0.919 and y ≈ 0.032 once tipped; the sign of x is not checked.
            float[] p = step(c, k);
            for (int i = 0; i < 8; i++) p = step(c, k);
            // Tipped 88 degrees about its feet; the 0.08 sink after the tilt runs along the tipped body.
            assertEquals(0.92 * Math.sin(Math.toRadians(88)), Math.abs(p[0]), 0.005f, "toppled onto its side");
            assertEquals(0.92 * Math.cos(Math.toRadians(88)), p[1], 0.005f);
        } finally {
            c.removePack(pack);
            c.reload();
        }
    }

    @Test
    void glowPassWhiteFlashAndCocoon() {
        Client c = client();
        KamikazeZombieEntity k = spawn(c, ModEntities.KAMIKAZE_ZOMBIE, 0, 0, 3);
        List<Vertex> glowing = c.frame(0).vertices(glow("peldadex:textures/entity/kamikaze.png"));
        assertEquals(4, glowing.size());
        assertEquals(0.55f, glowing.get(0).r(), 1e-6);
        assertEquals(0xF000F0, glowing.get(0).light());

        sync(k, KamikazeZombieEntity.class, "FUSE", 8);
        // The flash is the low 16 bits of the overlay and must equal whiteFlash(0) × 15 truncated;
        // for example, 0.5 gives 7.
        int flash = c.frame(0).vertices(solid("peldadex:textures/entity/kamikaze.png")).get(0).overlay() & 0xFFFF;
        assertTrue(flash > 0 && flash == (int) (k.whiteFlash(0) * 15), "white flash " + flash);
        k.m_146870_();

        MutantEntity mutant = spawn(c, ModEntities.MUTANT, 0, 0, 3);
        // ARRIVAL is declared on InfectedMonster, and sync looks the field up in that class rather
        // than in MutantEntity.
        sync(mutant, InfectedMonster.class, "ARRIVAL", 1);
        Client.Frame pod = c.frame(0);
        assertEquals(3 * 24, pod.vertices(RenderType.m_110463_()).size(), "three tiers of biomass");
        assertTrue(pod.vertices(solid("peldadex:textures/entity/mutant.png")).isEmpty(), "body hidden inside");
    }
}
