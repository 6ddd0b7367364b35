/*
 * Parses a JSON bone list into an immutable skeleton with a name-to-index lookup, and gives each
 * Pose its own mutable copy of the rest transforms. Pose.update composes each bone's local
 * position, rotation and scale into a world matrix in a single pass in list order. That pass is
 * only correct because parse rejects any bone whose parent index is not smaller than its own.
 * point and worldRotation read the stored matrices, so call them after update whenever the local
 * values have changed.
 */
package dev.peldadex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Biobot bone hierarchy parsed from JSON. A pose stores per-bone local
 * transforms and composes them into world matrices on update.
 */
public final class Skeleton {
    public final float unitScale;
    public final List<Bone> bones;
    /**
     * Maps each bone name to its position in bones; parse fills it, and index and require read it.
     */
    private final Map<String, Integer> indices;

    public record Bone(String name, int parent, Vector3f position, Quaternionf rotation, Vector3f scale) {}

    private Skeleton(float unitScale, List<Bone> bones, Map<String, Integer> indices) {
        this.unitScale = unitScale;
        this.bones = Collections.unmodifiableList(bones);
        this.indices = indices;
    }

    public static Skeleton parse(JsonObject root) {
        // The version is checked before any bone is read, so an unsupported file fails without
        // partial work.
        if (root.get("formatVersion").getAsInt() != 1) throw new IllegalArgumentException("Unsupported Biobot mesh version");
        List<Bone> list = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("bones")) {
            JsonObject o = e.getAsJsonObject();
            int parent = o.get("parentIndex").getAsInt();
            // The parent must already be in the list, so a parent index is always smaller than its
            // child's. A negative value marks a root bone.
            if (parent >= list.size()) throw new IllegalArgumentException("Biobot bones must be ordered by parent");
            String name = o.get("semanticName").getAsString();
            // put returns the earlier index when the name is already present, so a repeated name
            // throws.
            if (map.put(name, list.size()) != null) throw new IllegalArgumentException("Duplicate Biobot bone " + name);
            // The four values are passed to Quaternionf in x, y, z, w order. An array shorter than
            // four ends in an index exception.
            float[] r = floats(o.getAsJsonArray("rotation"));
            list.add(new Bone(name, parent, vector(o.getAsJsonArray("position")),
                    new Quaternionf(r[0], r[1], r[2], r[3]), vector(o.getAsJsonArray("scale"))));
        }
        // unitScale is stored as read and none of this class's methods apply it.
        return new Skeleton(root.get("unitScale").getAsFloat(), list, map);
    }

    /**
     * Returns -1 for an unknown name, whereas require throws for one.
     */
    public int index(String bone) { return indices.getOrDefault(bone, -1); }

    public int require(String bone) {
        Integer i = indices.get(bone);
        if (i == null) throw new IllegalArgumentException("Missing Biobot bone " + bone);
        return i;
    }

    public boolean isDescendant(int bone, int ancestor) {
        // Walks parent links upward until a negative index, so a bone counts as its own
        // descendant. For bone 3 with parent 1 and root parent -1, isDescendant(3, 1) visits 3,
        // then 1, and returns true.
        for (int i = bone; i >= 0; i = bones.get(i).parent) if (i == ancestor) return true;
        return false;
    }

    public Pose newPose() { return new Pose(this); }

    public static final class Pose {
        public final Skeleton skeleton;
        public final Vector3f[] position, scale;
        public final Quaternionf[] rotation;
        public final Matrix4f[] matrix;
        /** Per-bone visibility. */
        public final boolean[] visible;

        public Pose(Skeleton skeleton) {
            this.skeleton = skeleton;
            int n = skeleton.bones.size();
            position = new Vector3f[n]; scale = new Vector3f[n]; rotation = new Quaternionf[n];
            matrix = new Matrix4f[n]; visible = new boolean[n];
            for (int i = 0; i < n; i++) {
                Bone b = skeleton.bones.get(i);
                // Copies are made so pose edits never touch the shared Bone values.
                position[i] = new Vector3f(b.position); rotation[i] = new Quaternionf(b.rotation); scale[i] = new Vector3f(b.scale);
                matrix[i] = new Matrix4f(); visible[i] = true;
            }
        }

        public int index(String bone) { return skeleton.require(bone); }

        public void update() {
            for (int i = 0; i < matrix.length; i++) {
                Bone b = skeleton.bones.get(i);
                // Builds the bone's local matrix first, overwriting the result of any earlier
                // update.
                matrix[i].translationRotateScale(position[i], rotation[i], scale[i]);
                // Parent world times child local, written back into the child. The parent's matrix
                // is already a world matrix because its index is lower and it was handled earlier
                // in the loop.
                if (b.parent >= 0) matrix[b.parent].mul(matrix[i], matrix[i]);
            }
        }

        public Vector3f point(String bone, Vector3f local) {
            // Copies local so the caller's vector is left unchanged.
            return matrix[index(bone)].transformPosition(new Vector3f(local));
        }

        public void setPosition(String bone, Vector3f value) { position[index(bone)].set(value); }
        public void setRotation(String bone, Quaternionf value) { rotation[index(bone)].set(value); }

        /** Extracts orientation from an already-updated bone matrix. */
        public Quaternionf worldRotation(int bone, Quaternionf out) {
            // Normalizing keeps the result a unit quaternion even when the bone or its ancestors
            // carry scale.
            return matrix[bone].getUnnormalizedRotation(out).normalize();
        }
    }

    /**
     * Only the first three entries are used; extra entries are ignored.
     */
    static Vector3f vector(JsonArray a) {
        float[] f = floats(a);
        return new Vector3f(f[0], f[1], f[2]);
    }

    static float[] floats(JsonArray a) {
        float[] f = new float[a.size()];
        for (int i = 0; i < f.length; i++) {
            f[i] = a.get(i).getAsFloat();
            // Rejects NaN and infinities so a bad file fails at parse time instead of corrupting
            // matrices later.
            if (!Float.isFinite(f[i])) throw new IllegalArgumentException("Non-finite Biobot model value");
        }
        return f;
    }
}
