/*
 * Reads a skeletal model from a JSON resource once, keeps it in a static cache, and draws it bone
 * by bone from a Skeleton.Pose. The constructor builds a material table, choosing render types by
 * emission and double-sidedness plus a second type for green variants, then turns each bone's
 * meshes into flat triangle arrays with checked lengths. get loads the model on first call, and
 * reset clears the cache so the next get reads the file again. All render overloads lead into the
 * eleven-argument one, which filters bones by visibility, subtree and exclusions and emits each
 * triangle through vertex.
 */
package dev.peldadex.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Loads the Biobot model from its JSON asset and renders it bone by bone. */
public final class ModelAsset {
    public static final ResourceLocation LOCATION = new ResourceLocation("peldadex", "biobot/model.json");
    /**
     * Read by get and cleared by reset; while it is non-null, every get returns the same instance.
     */
    private static volatile ModelAsset cached;

    public final Skeleton skeleton;
    public final float unitScale;
    /**
     * The outer list has one entry per bone, in the JSON bones order, and render reads it by the
     * same index used for pose.matrix, pose.visible and isDescendant.
     */
    private final List<List<Mesh>> meshes;

    /**
     * renderType and greenType are built the same way and differ only in their texture; for
     * materials without a green variant, both use the same texture.
     */
    public record Material(ResourceLocation texture, boolean glowing, RenderType renderType, RenderType greenType) {
    }

    /** Texture names that have a *_green.png variant. */
    private static final Set<String> GREEN_VARIANTS = Set.of(
            "glow", "glow_soft", "red", "red_light", "purple", "purple_light", "scarf", "scarf_purple");

    public record Mesh(Material material, float[] positions, float[] normals, float[] uvs) {
    }

    private ModelAsset(JsonObject root) {
        skeleton = Skeleton.parse(root);
        unitScale = skeleton.unitScale;
        Map<String, Material> materials = new HashMap<>();
        for (var entry : root.getAsJsonObject("materials").entrySet()) {
            JsonObject m = entry.getValue().getAsJsonObject();
            var texture = new ResourceLocation(m.get("texture").getAsString());
            float[] emissive = Skeleton.floats(m.getAsJsonArray("emissive"));
            // Only the sum of the first three emissive values is tested, so [0, 0, 0.005] gives
            // 0.005 and counts as not glowing.
            boolean glowing = emissive[0] + emissive[1] + emissive[2] > 0.01f;
            boolean twoSided = m.has("doubleSided") && m.get("doubleSided").getAsBoolean();
            // The file name is the path after the last '/' with ".png" removed, so
            // "biobot/glow.png" gives "glow", and the green texture becomes
            // "biobot/glow_green.png" in the same namespace.
            String file = texture.m_135815_().substring(texture.m_135815_().lastIndexOf('/') + 1).replace(".png", "");
            var green = GREEN_VARIANTS.contains(file)
                    ? new ResourceLocation(texture.m_135827_(), texture.m_135815_().replace(".png", "_green.png"))
                    : texture;
            materials.put(entry.getKey(), new Material(
                    texture, glowing, type(texture, glowing, twoSided), type(green, glowing, twoSided)));
        }
        meshes = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("bones")) {
            JsonObject b = element.getAsJsonObject();
            List<Mesh> list = new ArrayList<>();
            for (JsonElement me : b.getAsJsonArray("meshes")) {
                JsonObject m = me.getAsJsonObject();
                float[] positions = Skeleton.floats(m.getAsJsonArray("positions"));
                float[] normals = Skeleton.floats(m.getAsJsonArray("normals"));
                float[] uvs = Skeleton.floats(m.getAsJsonArray("uvs"));
                // A mesh naming a material absent from the materials object fails here with a
                // NullPointerException and that message.
                Material material = Objects.requireNonNull(materials.get(m.get("material").getAsString()),
                        "Unknown Biobot material");
                // Each triangle needs nine position floats, normals must match them one for one,
                // and there are two uv floats per vertex; one triangle with 9 positions, 9 normals
                // and 6 uvs gives 18 on both sides.
                if (positions.length % 9 != 0 || normals.length != positions.length
                        || uvs.length * 3 != positions.length * 2)
                    throw new IllegalArgumentException("Invalid Biobot triangle stream in " + b.get("semanticName").getAsString());
                list.add(new Mesh(material, positions, normals, uvs));
            }
            meshes.add(list);
        }
    }

    /**
     * Glowing takes precedence, so a glowing material gets m_110488_ even when it is double-sided.
     */
    private static RenderType type(ResourceLocation t, boolean glowing, boolean twoSided) {
        return glowing ? RenderType.m_110488_(t) : twoSided ? RenderType.m_110458_(t) : RenderType.m_110452_(t);
    }

    /**
     * Any failure while reading or parsing, including an invalid triangle stream, is wrapped in
     * IllegalStateException, and cached stays null, so the next call tries again.
     */
    public static ModelAsset get() {
        if (cached == null) {
            try (InputStream stream = Minecraft.m_91087_().m_91098_().m_215595_(LOCATION);
                 var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                cached = new ModelAsset(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Cannot load Peldadex Biobot model", e);
            }
        }
        return cached;
    }

    public static void reset() {
        cached = null;
    }

    public int index(String name) {
        return skeleton.index(name);
    }

    public Skeleton.Pose newPose() {
        return skeleton.newPose();
    }

    public void render(Skeleton.Pose pose, PoseStack stack, MultiBufferSource buffers, int light, int overlay, float glow) {
        render(pose, stack, buffers, light, overlay, glow, -1, Set.of());
    }

    public void render(Skeleton.Pose pose, PoseStack stack, MultiBufferSource buffers, int light, int overlay,
                       float glow, int subtree, Set<String> excluded) {
        render(pose, stack, buffers, light, overlay, glow, subtree, excluded, null, null);
    }

    /**
     * With subtree >= 0 only that bone and its descendants are drawn, relative to the
     * subtree root's pose transform. Bones below any excluded bone are omitted.
     *
     * The optional tint multiplies the colour of non-glowing materials; glowTint
     * multiplies the colour of glowing ones.
     */
    public void render(Skeleton.Pose pose, PoseStack stack, MultiBufferSource buffers, int light, int overlay,
                       float glow, int subtree, Set<String> excluded, float[] tint, float[] glowTint) {
        render(pose, stack, buffers, light, overlay, glow, subtree, excluded, tint, glowTint, false);
    }

    /**
     * green draws each material with its green render type, which uses the
     * *_green.png texture where the material has one.
     */
    public void render(Skeleton.Pose pose, PoseStack stack, MultiBufferSource buffers, int light, int overlay,
                       float glow, int subtree, Set<String> excluded, float[] tint, float[] glowTint, boolean green) {
        // The inverse of the subtree root's matrix turns that root into the identity, so the
        // subtree is drawn where the caller's stack already stands.
        var inverse = subtree >= 0 ? new Matrix4f(pose.matrix[subtree]).invert() : null;
        for (int i = 0; i < meshes.size(); i++) {
            if (!pose.visible[i]) continue;
            if (subtree >= 0 && !skeleton.isDescendant(i, subtree)) continue;
            boolean omit = false;
            // Excluded names are resolved on every call and for every bone; names that index gives
            // a negative result for are ignored.
            for (String exclusion : excluded) {
                int x = index(exclusion);
                if (x >= 0 && skeleton.isDescendant(i, x)) {
                    omit = true;
                    break;
                }
            }
            // Bones with no meshes are skipped before the stack is touched.
            if (omit || meshes.get(i).isEmpty()) continue;
            stack.m_85836_();
            // When drawing a subtree, re-base the bone onto the subtree root.
            var transform = inverse == null ? pose.matrix[i] : new Matrix4f(inverse).mul(pose.matrix[i]);
            stack.m_252931_(transform);
            // Normals follow the inverse transpose of the bone transform.
            stack.m_85850_().m_252943_().mul(
                    new Matrix3f(transform).invert().transpose());
            for (Mesh mesh : meshes.get(i)) {
                var vertices = buffers.m_6299_(green ? mesh.material.greenType : mesh.material.renderType);
                int illumination = mesh.material.glowing ? 0xF000F0 : light;
                float[] c = mesh.material.glowing ? glowTint : tint;
                // With no glowTint, glowing brightness is min(1, glow) but at least 0.45, so glow
                // 0.2 gives 0.45; with a glowTint, the floor is 0 and glow 0.2 gives 0.2, while
                // glow above 1 gives 1 in both cases.
                float brightness = mesh.material.glowing ? Math.max(glowTint == null ? 0.45f : 0f, Math.min(1f, glow)) : 1f;
                float r = c == null ? brightness : brightness * c[0];
                float g = c == null ? brightness : brightness * c[1];
                float b = c == null ? brightness : brightness * c[2];
                // Each triangle is emitted as a quad with a repeated last vertex.
                for (int t = 0; t < mesh.positions.length / 3; t += 3) {
                    vertex(vertices, stack.m_85850_(), mesh, t, illumination, overlay, r, g, b);
                    vertex(vertices, stack.m_85850_(), mesh, t + 1, illumination, overlay, r, g, b);
                    vertex(vertices, stack.m_85850_(), mesh, t + 2, illumination, overlay, r, g, b);
                    vertex(vertices, stack.m_85850_(), mesh, t + 2, illumination, overlay, r, g, b);
                }
            }
            stack.m_85849_();
        }
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, Mesh m, int i, int light, int overlay,
                               float r, float g, float b) {
        // Positions and normals use three floats per vertex and uvs two, so vertex i starts at i×3
        // and i×2; v is flipped to 1 minus the stored value.
        int p = i * 3, uv = i * 2;
        out.m_252986_(pose.m_252922_(), m.positions[p], m.positions[p + 1], m.positions[p + 2])
                .m_85950_(r, g, b, 1f)
                .m_7421_(m.uvs[uv], 1 - m.uvs[uv + 1])
                .m_86008_(overlay).m_85969_(light)
                .m_252939_(pose.m_252943_(), m.normals[p], m.normals[p + 1], m.normals[p + 2])
                .m_5752_();
    }
}
