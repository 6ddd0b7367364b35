/*
 * A thrown projectile that trails particles in one branch of its tick and is discarded in the
 * other once f_19797_ passes 100. Its collision filter skips InfectedMonster instances. A direct
 * hit on a living target deals 9 damage credited to the living owner. Every impact also poisons,
 * slows and damages nearby entities, spawns a shrinking area cloud, plays sounds and removes the
 * glob.
 */
package dev.peldadex.entity;

import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Thrown acid glob. On impact it poisons and slows nearby non-infected
 * entities and leaves a lingering acid cloud.
 */
public class AcidGlobEntity extends ThrowableItemProjectile {

    public AcidGlobEntity(EntityType<? extends AcidGlobEntity> type, Level level) { super(type, level); }

    public AcidGlobEntity(Level level, LivingEntity owner) {
        super(ModEntities.ACID_GLOB.get(), owner, level);
    }

    @Override protected Item m_7881_() { return ModItems.ACID_GLOB.get(); }
    @Override protected float m_7139_() { return 0.045f; }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client can construct this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            for (int i = 0; i < 2; i++) m_9236_().m_7106_(new ItemParticleOption(ParticleTypes.f_123752_, m_7846_()),
                    m_20185_(), m_20186_(), m_20189_(), 0, -0.02, 0);
            m_9236_().m_7106_(ParticleTypes.f_123763_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
        } else if (f_19797_ > 100) m_146870_();
    }

    /** Never hits infected monsters. */
    @Override
    protected boolean m_5603_(Entity entity) {
        // Keeps the parent class's collision rules and also passes through any InfectedMonster.
        return super.m_5603_(entity) && !(entity instanceof InfectedMonster);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Direct damage needs both a living target and a living owner. Without an owner, no direct
        // damage is dealt.
        if (result.m_82443_() instanceof LivingEntity living && m_19749_() instanceof LivingEntity shooter)
            living.m_6469_(m_269291_().m_269299_(this, shooter), 9f);
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_().f_46443_) return;
        // The search box is the glob's bounding box grown by 3 on every axis. The filter excludes
        // only InfectedMonster instances.
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(3.0),
                e -> !(e instanceof InfectedMonster))) {
            e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 120, 1));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
            // Splash damage of 4 each is applied only when the owner is living; the two effects
            // apply regardless.
            if (m_19749_() instanceof LivingEntity shooter)
                e.m_6469_(m_269291_().m_269299_(this, shooter), 4f);
        }
        AreaEffectCloud pool = new AreaEffectCloud(m_9236_(), m_20185_(), m_20186_(), m_20189_());
        // The owner is set on the cloud only when it is a living entity.
        if (m_19749_() instanceof LivingEntity shooter) pool.m_19718_(shooter);
        pool.m_19712_(2.8f);
        pool.m_19732_(-0.1f);
        pool.m_19740_(5);
        pool.m_19734_(140);
        // Passes the negative ratio of m_19743_ to m_19748_, read after the setters above have
        // run.
        pool.m_19738_(-pool.m_19743_() / pool.m_19748_());
        pool.m_19714_(0x8CFF1A);
        pool.m_19716_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
        pool.m_19716_(new MobEffectInstance(MobEffects.f_19597_, 40, 0));
        // The cloud is added to the level before the glob is removed, so it stays after the
        // projectile is gone.
        m_9236_().m_7967_(pool);

        if (m_9236_() instanceof ServerLevel s) {
            s.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, m_7846_()), m_20185_(), m_20186_() + 0.2, m_20189_(),
                    30, 1.0, 0.3, 1.0, 0.18);
            s.m_8767_(ParticleTypes.f_123763_, m_20185_(), m_20186_() + 0.3, m_20189_(),
                    18, 1.2, 0.2, 1.2, 0.02);
        }
        m_5496_(ModSounds.ACID_SPLASH.get(), 1.3f, 0.9f + f_19796_.m_188501_() * 0.2f);
        m_5496_(SoundEvents.f_12389_, 1.6f, 0.5f);
        // The glob is discarded as the last step of impact, after the splash, cloud, particles and
        // sounds.
        m_146870_();
    }
}
