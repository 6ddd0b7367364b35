/*
 * Hands out one recorder per render type, kept in first-use order, and each recorder stores its
 * finished vertices as floats; vertices() refuses to read a recorder that is left mid-vertex.
 */
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The recording buffers: a MultiBufferSource that keeps every vertex drawn, per render type, in order. */
public final class RecordingBuffers implements MultiBufferSource {
    /** One vertex as drawn: position, colour (0..1), texture coordinates, packed overlay and light, normal. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v,
            int overlay, int light, float nx, float ny, float nz) {
    }

    private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return buffers.computeIfAbsent(type, t -> new Recorder());
    }

    /** The vertices drawn with the render type (none if it was not used). */
    public List<Vertex> vertices(RenderType type) {
        Recorder r = buffers.get(type);
        if (r == null) return List.of();
        if (r.open) throw new IllegalStateException("a vertex of " + type + " was not ended");
        return Collections.unmodifiableList(r.done);
    }

    private static final class Recorder implements VertexConsumer {
        final List<Vertex> done = new ArrayList<>();
        final float[] v = new float[12];
        int overlay, light;
        boolean open;

        private Recorder start(float x, float y, float z) {
            if (open) throw new IllegalStateException("vertex started before the last one ended");
            open = true;
            java.util.Arrays.fill(v, 0);
            v[0] = x;
            v[1] = y;
            v[2] = z;
            v[3] = v[4] = v[5] = v[6] = 1;
            overlay = 0;
            light = 0;
            return this;
        }

        private Recorder check() {
            if (!open) throw new IllegalStateException("no vertex started");
            return this;
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
            return start(p.x, p.y, p.z);
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            return m_85950_(r / 255f, g / 255f, b / 255f, a / 255f);
        }

        @Override
        public VertexConsumer m_85950_(float r, float g, float b, float a) {
            check();
            v[3] = r;
            v[4] = g;
            v[5] = b;
            v[6] = a;
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float vv) {
            check();
            v[7] = u;
            v[8] = vv;
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            check().overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            check().light = light;
            return this;
        }

        @Override
        public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
            Vector3f n = normal.transform(new Vector3f(x, y, z));
            // The default VertexConsumer passes the transformed normal on unchanged; this recorder
            // instead rescales it to unit length unless it is near zero.
            if (n.lengthSquared() > 1e-12f) n.normalize();
            check();
            v[9] = n.x;
            v[10] = n.y;
            v[11] = n.z;
            return this;
        }

        @Override
        public void m_5752_() {
            check();
            open = false;
            done.add(new Vertex(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], overlay, light, v[9], v[10], v[11]));
        }

        @Override
        public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float vv,
                int overlay, int light, float nx, float ny, float nz) {
            start(x, y, z).m_85950_(r, g, b, a);
            m_7421_(u, vv);
            this.overlay = overlay;
            this.light = light;
            v[9] = nx;
            v[10] = ny;
            v[11] = nz;
            m_5752_();
        }
    }
}
