/*
 * Loads a creature model from a JSON resource, keeps one instance per asset name in a static
 * cache, and turns its authored clips into per-bone 4x4 pose matrices. A caller gets a model with
 * get, allocates a buffer with newPose, fills it with sample, can fade a second sampled pose in
 * with blend, and then passes the pose to render. Throughout, a matrix whose element 15 is zero
 * marks a hidden bone. Sampling snaps such bones instead of interpolating them, and drawing skips
 * them.
 */
package dev.peldadex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Loads an exported creature model and plays back authored clips. */
public final class CreatureModel {

    /**
     * Shared by every caller. reset empties it, so the next get for each name reads and parses the
     * resource again.
     */
    private static final Map<String, CreatureModel> CACHE = new HashMap<>();

    /** Mesh of one bone: quads in bone space, parallel arrays. */
    public record Bone(float[] quads, float[] normals, float[] uvs, boolean[] glow) {}

    /** Authored clip: per-frame bone matrices (4x4, column-major). */
    public record Clip(float fps, boolean loop, float[][][] frames) {
        /**
         * Length in seconds. For example, 30 frames at 15 fps gives 2 seconds.
         */
        public float duration() {
            return frames.length / fps;
        }
    }

    public final String name;
    public final ResourceLocation texture;
    public final float height;
    public final float stride;
    public final Bone[] bones;
    public final Map<String, Clip> clips = new HashMap<>();
    private final RenderType solid;
    private final RenderType glowing;
    private final boolean hasGlow;

    private CreatureModel(String name, JsonObject root) {
        this.name = name;
        this.texture = new ResourceLocation(root.get("texture").getAsString());
        // height and stride fall back to 2 and 1 when the keys are absent, but texture, bones and
        // clips must be present.
        this.height = root.has("height") ? root.get("height").getAsFloat() : 2.0f;
        this.stride = root.has("stride") ? root.get("stride").getAsFloat() : 1.0f;

        JsonArray bonesJson = root.getAsJsonArray("bones");
        bones = new Bone[bonesJson.size()];
        for (int i = 0; i < bones.length; i++) {
            JsonObject b = bonesJson.get(i).getAsJsonObject();
            // Holds one flag per quad, and any nonzero number counts as glowing. The indexing in
            // pass needs 12 quad floats, 12 normal floats and 8 uv floats per glow entry.
            JsonArray g = b.getAsJsonArray("glow");
            boolean[] glow = new boolean[g.size()];
            for (int q = 0; q < glow.length; q++) {
                glow[q] = g.get(q).getAsInt() != 0;
            }
            bones[i] = new Bone(
                    floats(b.getAsJsonArray("quads")),
                    floats(b.getAsJsonArray("normals")),
                    floats(b.getAsJsonArray("uvs")),
                    glow);
        }

        for (Map.Entry<String, JsonElement> entry
                : root.getAsJsonObject("clips").entrySet()) {
            JsonObject c = entry.getValue().getAsJsonObject();
            JsonArray framesJson = c.getAsJsonArray("frames");
            // Each frame holds one 16-float matrix per bone, indexed like bones. sample and pass
            // read bones.length entries from it.
            float[][][] frames = new float[framesJson.size()][][];
            for (int f = 0; f < frames.length; f++) {
                JsonArray mats = framesJson.get(f).getAsJsonArray();
                frames[f] = new float[mats.size()][];
                for (int m = 0; m < mats.size(); m++) {
                    frames[f][m] = floats(mats.get(m).getAsJsonArray());
                }
            }
            clips.put(entry.getKey(), new Clip(
                    c.get("fps").getAsFloat(), c.get("loop").getAsBoolean(), frames));
        }

        // If no quad of any bone is flagged, render skips the second pass.
        boolean any = false;
        for (Bone b : bones) {
            for (boolean g : b.glow) {
                any |= g;
            }
        }
        this.hasGlow = any;
        this.solid = RenderType.m_110458_(texture);
        this.glowing = RenderType.m_110488_(texture);
    }

    private static float[] floats(JsonArray a) {
        float[] out = new float[a.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.get(i).getAsFloat();
        }
        return out;
    }

    /** Model by asset name; loaded and cached on first use. */
    public static CreatureModel get(String name) {
        // Loads peldadex:creatures/<name>.json. On failure the exception leaves computeIfAbsent,
        // so nothing is cached and the next call retries.
        return CACHE.computeIfAbsent(name, n -> {
            ResourceLocation loc = new ResourceLocation("peldadex", "creatures/" + n + ".json");
            try (InputStream in = Minecraft.m_91087_().m_91098_().m_215595_(loc);
                    InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new CreatureModel(n, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load creature model " + loc, e);
            }
        });
    }

    /** Drop the cache. */
    public static void reset() {
        CACHE.clear();
    }

    public Clip clip(String name) {
        return clips.get(name);
    }

    /**
     * Samples a clip at a given time into out[bone] matrices (pre-allocated), blending
     * between frames. Linear blend on the matrix components is fine for these
     * rotation-dominant poses; a bone whose matrix has a zero w component (hidden) snaps
     * instead of blending.
     */
    public void sample(String clipName, float t, float[][] out) {
        // Fallback order is the named clip, then "idle", then whichever clip the map yields first.
        // With no clips at all, next() throws.
        Clip clip = clips.get(clipName);
        if (clip == null) {
            clip = clips.get("idle");
        }
        if (clip == null) {
            clip = clips.values().iterator().next();
        }
        int n = clip.frames.length;
        // This is a fractional frame position. For a looping clip with 10 frames at 10 fps, t =
        // 2.35 gives 23.5, which wraps to 3.5. t = -0.5 gives -5, and % leaves that at -5, so
        // adding n brings it to 5.
        float f = t * clip.fps;
        if (clip.loop) {
            f %= n;
            if (f < 0) {
                f += n;
            }
        } else {
            // Clamping just below n - 1 keeps a at or below n - 2, so b stays in range. With n =
            // 10 and f = 50, this gives 8.999, a = 8, b = 9. With n = 1, both a and b are 0.
            f = Math.max(0, Math.min(n - 1.001f, f));
        }
        int a = (int) Math.floor(f);
        // A looping clip blends its last frame into frame 0, while a clip that does not loop holds
        // its last frame.
        int b = clip.loop ? (a + 1) % n : Math.min(n - 1, a + 1);
        float w = f - a;
        for (int i = 0; i < bones.length; i++) {
            float[] ma = clip.frames[a][i];
            float[] mb = clip.frames[b][i];
            boolean za = ma[15] == 0;
            boolean zb = mb[15] == 0;
            float[] dst = out[i];
            if (za || zb) {
                // The snap takes whichever frame is nearer, so w = 0.3 copies frame a.
                System.arraycopy(w < 0.5f ? ma : mb, 0, dst, 0, 16);
            } else {
                for (int k = 0; k < 16; k++) {
                    dst[k] = ma[k] + (mb[k] - ma[k]) * w;
                }
            }
        }
    }

    /** Fresh zeroed pose buffer, one matrix per bone. */
    public float[][] newPose() {
        // All-zero matrices read as hidden, so any bone left unfilled is simply not drawn.
        return new float[bones.length][16];
    }

    /**
     * Blends {@code other} into {@code into} by weight 0..1 in place (same per-bone
     * snap rule as {@link #sample}). Used for fading between clips.
     */
    public static void blend(float[][] into, float[][] other, float weight) {
        // A weight of 0.25 moves each component a quarter of the way toward other, and a weight of
        // 1 copies other.
        if (weight <= 0) {
            return;
        }
        for (int i = 0; i < into.length; i++) {
            float[] a = into[i];
            float[] b = other[i];
            if (a[15] == 0 || b[15] == 0) {
                // Below half weight a hidden or snapping bone keeps into's matrix, and at half or
                // more it takes other's.
                if (weight >= 0.5f) {
                    System.arraycopy(b, 0, a, 0, 16);
                }
                continue;
            }
            for (int k = 0; k < 16; k++) {
                a[k] += (b[k] - a[k]) * weight;
            }
        }
    }

    /** Solid pass plus a full-bright glow pass; {@code glow} is clamped to 0.35..1. */
    public void render(float[][] pose, PoseStack stack, MultiBufferSource buffers,
            int light, int overlay, float glow) {
        // A white tint leaves the texture colours unchanged.
        render(pose, stack, buffers, light, overlay, glow, 1f, 1f, 1f);
    }

    /** As above with a tint on the solid pass. */
    public void render(float[][] pose, PoseStack stack, MultiBufferSource buffers,
            int light, int overlay, float glow, float r, float g, float b) {
        pass(pose, stack, buffers.m_6299_(solid), false, light, overlay, r, g, b);
        // Glow values are clamped, so 0.1 becomes 0.35 and 2 becomes 1. The glow pass then uses
        // full-bright light with the clamped value as a grey colour.
        float s = Math.max(0.35f, Math.min(1f, glow));
        if (hasGlow) {
            pass(pose, stack, buffers.m_6299_(glowing), true, 0xF000F0, overlay, s, s, s);
        }
    }

    private void pass(float[][] pose, PoseStack stack, VertexConsumer out,
            boolean glowPass, int light, int overlay, float sr, float sg, float sb) {
        // These scratch objects are reused for every bone and vertex. Only full is allocated once
        // per visible bone.
        Matrix4f bone = new Matrix4f();
        Matrix3f normal = new Matrix3f();
        Vector3f n = new Vector3f();
        Vector3f p = new Vector3f();
        for (int i = 0; i < bones.length; i++) {
            float[] m = pose[i];
            if (m[15] == 0) {
                continue;
            }
            bone.set(m);
            // Multiplying the stack's current pose by the bone matrix takes bone-space vertices
            // straight to the stack's space.
            Matrix4f full = new Matrix4f(stack.m_85850_().m_252922_()).mul(bone);
            // Normals use the inverse-transpose of the bone's upper 3x3, so they stay
            // perpendicular to surfaces when the bone scales unevenly.
            normal.set(stack.m_85850_().m_252943_()).mul(new Matrix3f(bone).invert().transpose());
            Bone b = bones[i];
            for (int q = 0; q < b.glow.length; q++) {
                // Each quad is drawn in exactly one of the two passes, the one matching its glow
                // flag.
                if (b.glow[q] != glowPass) {
                    continue;
                }
                for (int c = 0; c < 4; c++) {
                    // v is the vertex index across the bone. Positions and normals start at v*3,
                    // and uvs start at v*2.
                    int v = q * 4 + c;
                    p.set(b.quads[v * 3], b.quads[v * 3 + 1], b.quads[v * 3 + 2]);
                    full.transformPosition(p);
                    n.set(b.normals[v * 3], b.normals[v * 3 + 1], b.normals[v * 3 + 2]);
                    normal.transform(n);
                    // Normalizing a near-zero vector would divide by about zero, so such normals
                    // are passed on unscaled.
                    if (n.lengthSquared() > 1.0e-8f) {
                        n.normalize();
                    }
                    out.m_5954_(p.x, p.y, p.z, sr, sg, sb, 1f,
                            b.uvs[v * 2], b.uvs[v * 2 + 1], overlay, light, n.x, n.y, n.z);
                }
            }
        }
    }
}
