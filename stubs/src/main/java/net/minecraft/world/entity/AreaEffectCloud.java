package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's AreaEffectCloud: only what Peldadex calls. */
public class AreaEffectCloud extends Entity {
    private static final EntityType<AreaEffectCloud> TYPE = EntityType.Builder.<AreaEffectCloud>m_20704_(
            AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20712_("area_effect_cloud");

    private final List<MobEffectInstance> effects = new ArrayList<>();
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
}
