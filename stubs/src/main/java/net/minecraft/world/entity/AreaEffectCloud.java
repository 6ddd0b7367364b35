package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's AreaEffectCloud: only what Peldadex calls. After its wait the cloud
 * works for its duration, changing its radius each tick; every few ticks it gives its effects to
 * the living entities standing inside it, each at most once a second, and changes its radius per
 * entity it affects. It goes when its time is up or its radius has shrunk to nothing.
 */
public class AreaEffectCloud extends Entity {
    private static final EntityType<AreaEffectCloud> TYPE = EntityType.Builder.<AreaEffectCloud>m_20704_(
            AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20712_("area_effect_cloud");
    /** Ticks between looks for entities inside. */
    private static final int APPLY_EVERY = 5;
    /** Ticks before the same entity is affected again. */
    private static final int REAPPLY_DELAY = 20;

    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> affectedUntil = new HashMap<>();
    private LivingEntity owner;
    private float radius = 3.0F, radiusOnUse, radiusPerTick;
    private int duration = 600, waitTime = 20, color = -1;

    private AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /** A cloud standing at the given point. */
    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(TYPE, level);
        m_6034_(x, y, z);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(radius * 2.0F, 0.5F);
    }

    /** The entity credited with the cloud's effects. */
    public void m_19718_(LivingEntity owner) {
        this.owner = owner;
    }

    public void m_19712_(float radius) {
        this.radius = radius;
        m_6210_();
    }

    public float m_19743_() {
        return radius;
    }

    /** Radius change each time the cloud affects an entity. */
    public void m_19732_(float change) {
        this.radiusOnUse = change;
    }

    /** Radius change each tick. */
    public void m_19738_(float change) {
        this.radiusPerTick = change;
    }

    /** Ticks before the cloud starts working. */
    public void m_19740_(int ticks) {
        this.waitTime = ticks;
    }

    /** Ticks the cloud works for. */
    public void m_19734_(int ticks) {
        this.duration = ticks;
    }

    public int m_19748_() {
        return duration;
    }

    /** Fixed particle colour, as 0xRRGGBB. */
    public void m_19714_(int rgb) {
        this.color = rgb;
    }

    /** Adds an effect given to entities inside. */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) {
            m_146870_();
            return;
        }
        if (f_19797_ < waitTime) return;
        if (radiusPerTick != 0) m_19712_(radius + radiusPerTick);
        if (radius <= 0) {
            m_146870_();
            return;
        }
        if (f_19797_ % APPLY_EVERY != 0) return;
        affectedUntil.values().removeIf(until -> until <= f_19797_);
        for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, m_20191_(), this::inside)) {
            affectedUntil.put(living, f_19797_ + REAPPLY_DELAY);
            for (MobEffectInstance e : effects) {
                living.m_147207_(new MobEffectInstance(e.getEffect(), e.getDuration(), e.m_19564_(), e.isAmbient(),
                        e.isVisible(), e.showIcon()), owner);
            }
            if (radiusOnUse != 0) {
                m_19712_(radius + radiusOnUse);
                if (radius <= 0) {
                    m_146870_();
                    return;
                }
            }
        }
    }

    /** Standing inside: feet within the radius across and within the cloud's height. */
    private boolean inside(LivingEntity living) {
        if (affectedUntil.containsKey(living) || !living.m_6084_() || effects.isEmpty()) return false;
        double dx = living.m_20185_() - m_20185_(), dz = living.m_20189_() - m_20189_();
        return dx * dx + dz * dz <= radius * radius;
    }
}
