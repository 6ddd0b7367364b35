package dev.peldadex.client;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import dev.peldadex.TestHost;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import standin.Client;
import standin.RecordingBuffers.Vertex;

/** Shared steps of the client tests: a fresh client, entities in its level, synced data, and reading a frame. */
final class Frames {
    private Frames() {}

    /** A new client on the mod loaded as a client; the player stands at the origin looking along +Z. */
    static Client client() {
        TestHost.loader();
        return Client.start();
    }

    /** An entity of the type placed in the client level at x, y, z, body turned to yaw 0. */
    static <T extends Entity> T spawn(Client c, Supplier<EntityType<T>> type, double x, double y, double z) {
        T e = type.get().m_20615_(c.level);
        e.m_6034_(x, y, z);
        e.f_19854_ = x;
        e.f_19855_ = y;
        e.f_19856_ = z;
        c.level.m_7967_(e);
        return e;
    }

    /** Sets a synced data entry of the entity, by the name of its accessor field in the declaring class. */
    @SuppressWarnings("unchecked")
    static <T> void sync(Entity e, Class<?> owner, String accessor, T value) {
        try {
            Field f = owner.getDeclaredField(accessor);
            f.setAccessible(true);
            e.f_19804_.m_135381_((EntityDataAccessor<T>) f.get(null), value);
        } catch (ReflectiveOperationException x) {
            throw new AssertionError(x);
        }
    }

    static RenderType solid(String texture) {
        return RenderType.m_110458_(new ResourceLocation(texture));
    }

    static RenderType glow(String texture) {
        return RenderType.m_110488_(new ResourceLocation(texture));
    }

    /** minX, minY, minZ, maxX, maxY, maxZ of the vertices. */
    static float[] bounds(List<Vertex> vs) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Vertex v : vs) {
            b[0] = Math.min(b[0], v.x());
            b[1] = Math.min(b[1], v.y());
            b[2] = Math.min(b[2], v.z());
            b[3] = Math.max(b[3], v.x());
            b[4] = Math.max(b[4], v.y());
            b[5] = Math.max(b[5], v.z());
        }
        return b;
    }

    /** Mean position of the vertices. */
    static float[] centre(List<Vertex> vs) {
        float[] c = new float[3];
        for (Vertex v : vs) {
            c[0] += v.x() / vs.size();
            c[1] += v.y() / vs.size();
            c[2] += v.z() / vs.size();
        }
        return c;
    }
}
