/*
 * Spawns each creature in a fresh client and reads its renderer through the vertices recorded per
 * render type. Counts show which parts draw, colour and light show tint and glow, and bounds show
 * pose. Synced data is set through Frames.sync and other fields directly, so each assertion reads
 * a frame drawn after the change made just before it. The Biobot test ends by driving
 * BiobotAnimator on its own to check the scarf.
 */
package dev.peldadex.client;

import static dev.peldadex.client.Frames.bounds;
import static dev.peldadex.client.Frames.centre;
import static dev.peldadex.client.Frames.client;
import static dev.peldadex.client.Frames.glow;
import static dev.peldadex.client.Frames.spawn;
import static dev.peldadex.client.Frames.sync;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import dev.peldadex.entity.BiobotEntity;
import dev.peldadex.entity.InfectionHostEntity;
import dev.peldadex.entity.PulseBoltEntity;
import dev.peldadex.registry.ModEntities;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.RecordingBuffers.Vertex;

/** The Biobot, infection host, pulse bolt and acid glob renderers, read from the frames they draw. */
class EntityRendererTest {
    /**
     * These are the hull, the optic glow and its green form, and a type with no texture that
     * records the muzzle flare and the bolt tracer.
     */
    private static final RenderType ARMOR = RenderType.m_110452_(new ResourceLocation("peldadex:textures/entity/biobot/armor.png"));
    private static final RenderType OPTICS = glow("peldadex:textures/entity/biobot/glow.png");
    private static final RenderType OPTICS_GREEN = glow("peldadex:textures/entity/biobot/glow_green.png");
    private static final RenderType COLOURED = RenderType.m_110502_();

    @Test
    void biobotDrawsEveryBoneGreenWhenBoundSlumpsFlickersFlaresAndRolls() {
        Client c = client();
        BiobotEntity bot = spawn(c, ModEntities.BIOBOT, 0, 0, 4);
        int bones = ModelAsset.get().skeleton.bones.size();
        Client.Frame idle = c.frame(0);
        // Each bone's box is 12 triangles, each sent as 4 vertices; the head is the optic.
        assertEquals((bones - 1) * 48, idle.vertices(ARMOR).size());
        assertEquals(48, idle.vertices(OPTICS).size());
        assertTrue(idle.vertices(COLOURED).isEmpty());
        // Index 4 of bounds is the highest y, kept as the upright height for the slump check.
        float top = bounds(idle.vertices(ARMOR))[4];

        sync(bot, BiobotEntity.class, "SHOT_SEQUENCE", 1);
        Client.Frame shot = c.frame(1);
        // Eight vertices, two quads, appear in the frame at partial 1 once SHOT_SEQUENCE moves.
        assertEquals(8, shot.vertices(COLOURED).size(), "muzzle flare after a shot");

        // Any owner UUID counts: the hull turns to red 0.8 and green 1, and the optic moves to the
        // green glow texture.
        sync(bot, BiobotEntity.class, "OWNER", Optional.of(UUID.randomUUID()));
        Client.Frame bound = c.frame(0);
        Vertex hull = bound.vertices(ARMOR).get(0);
        assertEquals(0.8f, hull.r(), 1e-6);
        assertEquals(1f, hull.g(), 1e-6);
        assertEquals(48, bound.vertices(OPTICS_GREEN).size());

        sync(bot, BiobotEntity.class, "REPROGRAM", BiobotEntity.REPROGRAM_TICKS / 2);
        // The glitch twitches hang on the entity id and the time, so the slump is read over a second.
        float slumped = Float.MAX_VALUE;
        for (int t = 0; t < 20; t++, bot.f_19797_++) slumped = Math.min(slumped, bounds(c.frame(0).vertices(ARMOR))[4]);
        assertTrue(slumped < top - 0.1f, "slumps while reprogrammed");
        // Cleared so it cannot drive the later checks.
        sync(bot, BiobotEntity.class, "REPROGRAM", 0);

        sync(bot, BiobotEntity.class, "STANDBY", -1);
        // With m_19879_() = 7 this gives 83, and 83 + 7 = 90. After taking 10 it is 73, and 73 + 7
        // = 80, a multiple of 40. So the two frames sit 10 ticks past and exactly on the 40-tick
        // flicker.
        bot.f_19797_ = 80 - bot.m_19879_() % 40 + 10;
        assertEquals(0.04f, c.frame(0).vertices(OPTICS_GREEN).get(0).r(), 1e-6, "dark in standby");
        bot.f_19797_ -= 10;
        assertEquals(0.55f, c.frame(0).vertices(OPTICS_GREEN).get(0).r(), 1e-6, "flicker every 40 ticks");
        sync(bot, BiobotEntity.class, "STANDBY", 0);

        float[] standing = bounds(c.frame(0).vertices(ARMOR));
        bot.f_20919_ = 17;
        float[] dead = bounds(c.frame(0).vertices(ARMOR));
        // The roll must bring the top below half the standing height; for example, a standing
        // range of 0 to 2 must drop under 1.
        assertTrue(dead[4] < standing[4] - 0.5f * (standing[4] - standing[1]), "rolled over onto its side");

        // The animator as the renderer calls it, walking forward at 4 blocks a second.
        Skeleton.Pose pose = ModelAsset.get().newPose();
        BiobotAnimator.State state = new BiobotAnimator.State();
        BiobotPoseInput walk = new BiobotPoseInput();
        for (int i = 0; i <= 40; i++) {
            walk.time = i * 0.05f;
            walk.z = i * 0.2;
            // Each of the 41 steps advances 0.05 s and 0.2 blocks. The same State goes to every
            // call because the scarf carries over, and the last argument hands y back unchanged.
            BiobotAnimator.animate(pose, walk, state, 0, (x, y, z) -> y);
        }
        Vector3f knot = state.scarf.point(0), hem = state.scarf.point(7);
        assertTrue(knot.z - hem.z > knot.y - hem.y, "the scarf streams out behind: " + knot + " " + hem);
    }

    @Test
    void infectionHostBendsGrowsAndFallsOntoTheGround() {
        Client c = client();
        InfectionHostEntity host = spawn(c, ModEntities.INFECTION_HOST, 0, 0, 4);
        Vec3 cam = c.frame(0).camera();
        RenderType husk = Frames.solid("minecraft:textures/entity/zombie/husk.png");
        RenderType growth = Frames.solid("peldadex:textures/entity/infection_growth.png");
        RenderType glowing = glow("peldadex:textures/entity/infection_glow.png");
        // VARIANT 1 is the variant the husk texture checks below rely on.
        sync(host, InfectionHostEntity.class, "VARIANT", 1);
        float[] upright = bounds(c.frame(0).vertices(husk));
        assertEquals(6 * 24, c.frame(0).vertices(husk).size(), "head, body, arms and legs; no hat");
        assertEquals(1.95f, upright[4] - upright[1], 0.1f);
        assertTrue(c.frame(0).vertices(growth).isEmpty());

        // TICKS at 55 gives the kneeling pose, with the growth and its glow drawn.
        sync(host, InfectionHostEntity.class, "TICKS", 55);
        Client.Frame kneeling = c.frame(0);
        assertTrue(bounds(kneeling.vertices(husk))[4] < upright[4] - 0.25f, "kneels");
        assertTrue(kneeling.vertices(growth).size() > 0 && kneeling.vertices(glowing).size() > 0);

        sync(host, InfectionHostEntity.class, "TICKS", 0);
        // With TICKS cleared, f_20919_ at 16 puts the host down.
        host.f_20919_ = 16;
        // Adding the camera's f_82480_ turns vertex y back into world y around the spawn height of
        // 0.
        float[] corpse = bounds(c.frame(0).vertices(husk));
        // Tipped about its feet, it lies along the ground (about 0.4 of its width sinks below it).
        assertTrue(corpse[1] + cam.f_82480_ > -0.5f && corpse[4] + cam.f_82480_ < 0.8f, "lies on the ground");
    }

    @Test
    void pulseBoltTracerAlongItsFlightAndAcidGlobAsAFullBrightItem() {
        Client c = client();
        PulseBoltEntity bolt = spawn(c, ModEntities.PULSE_BOLT, 0, 1.62, 3);
        assertTrue(c.frame(0).vertices(COLOURED).isEmpty(), "nothing while standing still");
        // Once m_20334_(2, 0, 0) is set, the tracer draws two quads spanning x -0.55 to 0.12,
        // centred on the bolt's z of 3.
        bolt.m_20334_(2, 0, 0);
        List<Vertex> tracer = c.frame(0).vertices(COLOURED);
        float[] b = bounds(tracer);
        assertEquals(8, tracer.size());
        assertEquals(-0.55f, b[0], 1e-4);
        assertEquals(0.12f, b[3], 1e-4);
        assertEquals(3f, centre(tracer)[2], 0.05f);
        bolt.m_146870_();

        spawn(c, ModEntities.ACID_GLOB, 0, 1.62, 3);
        List<Vertex> glob = c.frame(0).vertices(RenderType.item(new ResourceLocation("peldadex:textures/item/acid_glob.png")));
        // The 1.6-wide face carries the same light value as the glow pass and has a normal of -1
        // along z, toward a camera looking along +Z.
        assertEquals(24, glob.size());
        float[] g = bounds(glob);
        assertEquals(1.6f, g[3] - g[0], 1e-3);
        assertEquals(0xF000F0, glob.get(0).light());
        assertEquals(-1f, glob.get(0).nz(), 1e-4, "its face turned to the camera");
    }
}
