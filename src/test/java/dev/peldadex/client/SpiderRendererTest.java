/*
 * Reads the spider renderer's solid pass bone by bone, relying on it drawing the bones in a fixed
 * order with a fixed vertex count. One biospider is checked in the air, then on a plating floor,
 * while turning to targets on each side, while dying, and during a slam that shakes the camera. A
 * juvenile broodling then checks the same renderer with its own texture.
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

import java.util.List;

import dev.peldadex.entity.BiospiderEntity;
import dev.peldadex.entity.BroodlingEntity;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.RecordingBuffers.Vertex;

/** The biospider renderer for the biospider and the broodlings. */
class SpiderRendererTest {
    private static final RenderType SPIDER = solid("peldadex:textures/entity/biospider.png");

    /** Centre of one bone's box: the solid pass draws the bones in order, 24 vertices each (the head has a glowing face). */
    private static float[] bone(List<Vertex> solid, int bone) {
        // Bone 2, the head, gives 4 vertices to the glow pass, so it spans 48 to 67 and bone 3
        // starts at 3 × 24 - 4 = 68.
        int from = bone * 24 - (bone > 2 ? 4 : 0);
        return centre(solid.subList(from, from + (bone == 2 ? 20 : 24)));
    }

    private static float[] thorax(Client c, Entity e, float partial) {
        float[] p = bone(c.frame(partial).vertices(SPIDER), 0);
        // Only y is shifted, by 1.62 less m_20186_(); x and z stay camera-relative.
        return new float[]{p[0], p[1] + 1.62f - (float) e.m_20186_(), p[2]};
    }

    @Test
    void spidersStandOnPlantedLegsFollowTheGroundLookCurlAndShake() {
        Client c = client();
        BiospiderEntity spider = spawn(c, ModEntities.BIOSPIDER, 0, 0, 8);
        Client.Frame first = c.frame(0);
        // 1 + 1 + 1 + 2 + 8 × 3 = 29 bones, which gives 696 vertices less the head's 4, so 692.
        assertEquals(29 * 24 - 4, first.vertices(SPIDER).size(), "thorax, abdomen, head, 2 mandibles, 8 legs of 3");
        assertEquals(4, first.vertices(glow("peldadex:textures/entity/biospider.png")).size());
        // No blocks are placed yet, so this is the height with nothing under the feet.
        float airborne = thorax(c, spider, 0)[1];
        spider.m_146870_();

        for (int x = -8; x <= 8; x++) {
            // This lays a 17 by 17 layer of plating at block y 0 around the spawn point.
            for (int z = 0; z <= 16; z++) c.level.m_7731_(new BlockPos(x, 0, z), ModBlocks.INDUSTRIAL_PLATING.get().m_49966_(), 3);
        }
        BiospiderEntity onStep = spawn(c, ModEntities.BIOSPIDER, 0, 0, 8);
        assertEquals(airborne + 1, thorax(c, onStep, 0)[1], 0.1f, "feet planted on the ground a block up lift the body");

        float left = 0;
        for (int side = -1; side <= 1; side += 2) {
            Entity target = spawn(c, ModEntities.PULSE_BOLT, side * 6, 1, 8);
            sync(onStep, BiospiderEntity.class, "TARGET_ID", target.m_19879_());
            float[] head = null;
            for (int i = 0; i < 40; i++) {
                onStep.f_19797_++;
                List<Vertex> solid = c.frame(0).vertices(SPIDER);
                // Vertices 68 to 115 are bones 3 and 4, the two mandibles in the order the size
                // check lists; their centre is taken relative to the thorax's x.
                head = centre(solid.subList(3 * 24 - 4, 5 * 24 - 4));
                head[0] -= bone(solid, 0)[0];
            }
            // The jaw position for the target at x -6 is kept; the target at +6 must put the jaws
            // on the other side of the thorax, more than 0.3 away.
            if (side < 0) left = head[0];
            else assertTrue(head[0] * left < 0 && Math.abs(head[0] - left) > 0.3f, "the head, with the jaws ahead of it, turns to each target");
            target.m_146870_();
        }

        float standing = thorax(c, onStep, 0)[1];
        onStep.f_20919_ = 36;
        for (int i = 0; i < 20; i++, onStep.f_19797_++) c.frame(0);
        assertTrue(thorax(c, onStep, 0)[1] < standing - 0.5f, "the dying body settles");

        assertEquals(0f, c.frame(0).pitch());
        sync(onStep, BiospiderEntity.class, "ACTION_ID", BiospiderAnimator.Action.SLAM.ordinal());
        // A start 22 ticks back puts the frame part-way into the slam, and f_20919_ is cleared so
        // the body is no longer dying.
        sync(onStep, BiospiderEntity.class, "ACTION_START", onStep.f_19797_ - 22);
        onStep.f_20919_ = 0;
        c.frame(0);
        Client.Frame shaken = c.frame(0.5f);
        assertTrue(shaken.pitch() != 0 || shaken.yaw() != 0, "the slam shakes the camera");
        onStep.m_146870_();
        ClientEventsTest.calm(c);

        BroodlingEntity brood = spawn(c, ModEntities.BROODLING, 0, 1, 4);
        sync(brood, BroodlingEntity.class, "STAGE", BroodlingEntity.JUVENILE);
        // The broodling has the same 692 solid vertices, drawn with the juvenile texture.
        assertEquals(29 * 24 - 4, c.frame(0).vertices(solid("peldadex:textures/entity/broodling_juvenile.png")).size());
    }
}
