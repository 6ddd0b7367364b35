/*
 * Renders any Mob that is also SpiderKin. Its kind string picks a CreatureModel and a
 * BiospiderRig, and each rig is parsed from JSON once and cached in a static map. Each frame
 * builds a BiospiderAnimator.Input in model units, with world positions divided by the kind's
 * scale, and animates it with a per-entity State and a floor probe. It then spawns dirt for foot
 * landings and digging, raises camera shake, and draws the body sunk, turned and scaled.
 * Per-entity state and the last seen age live in weak maps, so entities that go away need no
 * cleanup.
 */
package dev.peldadex.client;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.peldadex.entity.SpiderKin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/** Shared renderer for every biospider kind. The kind string picks the mesh, rig and texture. */
public final class BiospiderRenderer<T extends Mob & SpiderKin> extends EntityRenderer<T> {
    /**
     * Cache shared by all renderer instances and keyed by kind; reset empties it so each kind is
     * parsed again on next use.
     */
    private static final Map<String, BiospiderRig> RIGS = new HashMap<>();
    private final Map<T, BiospiderAnimator.State> states = new WeakHashMap<>();
    /**
     * The previous frame's age for each entity, from which dt is derived.
     */
    private final Map<T, Float> lastAge = new WeakHashMap<>();

    /**
     * Uses a shadow size of 3.6 when the caller passes none.
     */
    public BiospiderRenderer(EntityRendererProvider.Context c) { this(c, 3.6f); }

    public BiospiderRenderer(EntityRendererProvider.Context c, float shadow) {
        super(c);
        this.f_114477_ = shadow;
        this.f_114478_ = 0.9f;
    }

    /**
     * Loads creatures/<name>.json from client resources on first use. A read or parse failure
     * becomes an IllegalStateException naming the rig, and since computeIfAbsent stores nothing
     * when its function throws, the next call tries again.
     */
    static BiospiderRig rig(String name) {
        return RIGS.computeIfAbsent(name, n -> {
            try (InputStream in = Minecraft.m_91087_().m_91098_()
                    .m_215595_(new ResourceLocation("peldadex", "creatures/" + n + ".json"));
                 InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new BiospiderRig(JsonParser.parseReader(r).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException(n + " rig", e);
            }
        });
    }

    public static void reset() {
        RIGS.clear();
    }

    @Override
    public boolean m_5523_(T e, Frustum f, double x, double y, double z) {
        // Cull against the bounding box inflated by 3 blocks on every side.
        return f.m_113029_(e.m_20191_().m_82377_(3.0, 3.0, 3.0));
    }

    @Override
    public void m_7392_(T e, float entityYaw, float partial, PoseStack stack, MultiBufferSource buffers, int light) {
        String kind = e.kinModel();
        CreatureModel model = CreatureModel.get(kind);
        BiospiderRig rig = rig(kind);
        BiospiderAnimator.State st = states.computeIfAbsent(e, key -> new BiospiderAnimator.State());
        // When the same entity changes kind, the old state is thrown away, since its bones belong
        // to a different rig.
        if (st.rigName != null && !st.rigName.equals(kind)) { // model swapped: fresh procedural state
            st = new BiospiderAnimator.State();
            states.put(e, st);
        }
        st.rigName = kind;

        float age = e.f_19797_ + partial;
        Float prev = lastAge.put(e, age);
        BiospiderAnimator.Input in = new BiospiderAnimator.Input();
        // dt in seconds from the change in age, clamped to 0.0001..0.1, with one tick (0.05 s) on
        // the first frame; for example ages 40.2 then 40.7 give 0.025, and a backward step gives
        // the minimum.
        in.dt = prev == null ? 0.05f : Mth.m_14036_((age - prev) / 20f, 1f / 10000f, 0.1f);
        in.time = age / 20f;
        // Everything below is in MODEL units: the creature's size lives purely in the pose
        // scale, so world-space facts get divided by it.
        float k = e.kinScale();
        double ox = Mth.m_14139_(partial, e.f_19854_, e.m_20185_());
        double oy = Mth.m_14139_(partial, e.f_19855_, e.m_20186_());
        double oz = Mth.m_14139_(partial, e.f_19856_, e.m_20189_());
        in.x = ox / k;
        in.y = oy / k;
        in.z = oz / k;
        float bodyYaw = Mth.m_14189_(partial, e.f_20884_, e.f_20883_);
        in.yaw = bodyYaw * Mth.f_14135_;
        Entity t = e.getSyncedTarget();
        in.hasTarget = t != null;
        if (t != null) {
            Vec3 tp = t.m_20318_(partial).m_82520_(0, t.m_20206_() * 0.6, 0);
            double dx = tp.f_82479_ - ox;
            double dz = tp.f_82481_ - oz;
            // Height difference to a point 2.6 model units up, multiplied by k into world units.
            double dy = tp.f_82480_ - (oy + 2.6 * k);
            // 57.2957... converts the angle to degrees, and the -90 offset lines it up with body
            // yaw, for example a target along +z gives 0; the wrapped difference then turns into
            // negated radians.
            float dir = (float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90f;
            in.lookYaw = -Mth.m_14177_(dir - bodyYaw) * Mth.f_14135_;
            in.lookPitch = (float) -Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));
        }
        in.action = e.getAction();
        in.actionTime = e.actionTime(partial);
        in.rage = e.isRaging();
        // Airborne needs all three entity checks to be false, plus either a LEAP past 0.4 of its
        // action time or f_19789_ above 1.2.
        in.airborne = !e.m_20096_() && !e.m_20069_() && !e.m_6147_()
                && (in.action == BiospiderAnimator.Action.LEAP && in.actionTime > 0.4f
                || e.f_19789_ > 1.2f);
        in.hurt = e.f_20916_ > 0 ? (e.f_20916_ - partial) / 10f : 0f;
        // Death grows by 1 for every 20 ticks of the death timer; -1 marks an entity that is
        // alive.
        in.death = e.f_20919_ > 0 ? (e.f_20919_ + partial) / 20f : -1f;

        float[][] pose = model.newPose();
        // The floor ray lands in world space and comes BACK divided by the scale: feet plant
        // where the actor actually stands, however big it is.
        BiospiderAnimator.animate(rig, in, st, (x, y, z) -> floor(e, x * k, y * k, z * k) / k, pose);
        // Landing points are in model units too, so each is scaled by k back into world space.
        for (Vector3f p : st.landings) { // feet touchdown: brief dirt puff
            float px = p.x * k;
            float py = p.y * k;
            float pz = p.z * k;
            BlockState bs = e.m_9236_().m_8055_(BlockPos.m_274561_(px, py - 0.1, pz));
            // Skips air below the foot; for kinds scaled 0.6 or less, a random 0..2 draw also
            // skips two landings in three.
            if (bs.m_60795_() || (k <= 0.6f && e.m_217043_().m_188503_(3) != 0)) continue;
            for (int i = 0; i < 4; i++) {
                e.m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, bs), px, py + 0.05, pz,
                        (e.m_217043_().m_188500_() - 0.5) * 0.3, 0.12, (e.m_217043_().m_188500_() - 0.5) * 0.3);
            }
        }
        if (st.shake > 0f && k > 0.6f) { // only large kinds shake the camera
            CameraShake.add(new Vec3(ox, oy, oz), st.shake * k);
        }

        // Sink the body into the ground while digging or when buried.
        float digging = BiospiderAnimator.depth(in.action, in.actionTime);
        // Buried depth is the larger of the digging depth and the entity's own override.
        float buried = Math.max(digging, e.buriedOverride(partial));
        // Full burial without digging draws no body, though the super call still runs; while
        // digging, the body is drawn even at depth 1.
        if (buried >= 1f && digging <= 0f) { // fully buried: no body
            super.m_7392_(e, entityYaw, partial, stack, buffers, light);
            return;
        }
        if (digging > 0f) {
            BlockState below = e.m_9236_().m_8055_(BlockPos.m_274561_(ox, oy - 0.5, oz));
            if (!below.m_60795_()) {
                // Ten particles for large kinds and three for small ones, scattered on a ring 1.5
                // to 4 times k from the centre and thrown outward and up.
                for (int i = 0; i < (k > 0.6f ? 10 : 3); i++) {
                    double a = e.m_217043_().m_188500_() * Math.PI * 2.0;
                    double r = (1.5 + e.m_217043_().m_188500_() * 2.5) * k;
                    e.m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, below),
                            ox + Math.cos(a) * r, oy + 0.1, oz + Math.sin(a) * r,
                            Math.cos(a) * 0.15, 0.25 + e.m_217043_().m_188500_() * 0.35, Math.sin(a) * 0.15);
                }
            }
        }
        // The push and pop keep the sink, turn and scale away from the super call; for example
        // buried 0.5 at k 2 sinks the body 5.2 blocks.
        stack.m_85836_();
        // Sink by up to 5.2 model units, scaled to the kind's size.
        stack.m_252880_(0f, -buried * 5.2f * k, 0f);
        // Here yaw is in negated degrees, unlike the radians the input carries.
        stack.m_252781_(Axis.f_252436_.m_252977_(-bodyYaw));
        stack.m_85841_(k, k, k);
        float[] tint = e.kinTint();
        model.render(pose, stack, buffers, light, LivingEntityRenderer.m_115338_(e, 0f), st.glow,
                tint[0], tint[1], tint[2]);
        stack.m_85849_();
        super.m_7392_(e, entityYaw, partial, stack, buffers, light);
    }

    /**
     * Scans up to seven block levels down the x,z column, starting at the block holding y+1. It
     * returns the first non-empty collision top no higher than y+1.6, or the entity's m_20186_()
     * if none qualifies. For example, at y 64.3 a full block at 65 tops out at 66 and is skipped,
     * while one at 64 returns 65.
     */
    private static double floor(Entity e, double x, double y, double z) {
        Level level = e.m_9236_();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int top = Mth.m_14107_(y + 1.0);
        for (int by = top; by >= top - 6; by--) {
            p.m_122178_(Mth.m_14107_(x), by, Mth.m_14107_(z));
            VoxelShape shape = level.m_8055_(p).m_60812_(level, p);
            if (shape.m_83281_()) continue;
            double h = by + shape.m_83297_(Direction.Axis.Y);
            if (h <= y + 1.6) return h;
        }
        return e.m_20186_();
    }

    @Override
    public ResourceLocation m_5478_(T e) {
        // The texture comes from the model of the entity's current kind.
        return CreatureModel.get(e.kinModel()).texture;
    }
}
