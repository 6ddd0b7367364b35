/*
 * Replaces a live zombie in place with a stationary host, and later replaces that host with an
 * emerging infected zombie. seize copies the zombie's position, rotation, name and variant onto a
 * new host, then removes the zombie before adding the host. Each server tick raises the synced
 * TICKS counter, and progress() turns it into the 0..1 value that drives the client particles. At
 * DURATION, burst spawns the infected zombie, starts its emerge and removes the host. The variant
 * and the tick count are saved and loaded, so a reloaded host carries on from where it was.
 */
package dev.peldadex.entity;

import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModSounds;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A zombie seized by the infection: it stands still for {@link #DURATION}
 * ticks while particles build up, then bursts and leaves an emerging
 * {@link InfectedZombieEntity} in its place.
 */
public class InfectionHostEntity extends InfectedMonster {
    /** Ticks until the host bursts. */
    public static final int DURATION = 100;
    /** Which zombie variant was seized. */
    public static final int ZOMBIE = 0;
    /**
     * Picked in seize; Husk is tested before Drowned, and any other zombie counts as ZOMBIE.
     */
    public static final int HUSK = 1;
    public static final int DROWNED = 2;

    /**
     * Synced entity data, so the server's choice made in seize can be read on both sides through
     * getVariant.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(InfectionHostEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written only by the server tick; syncing it lets the client compute progress() for its
     * particles.
     */
    private static final EntityDataAccessor<Integer> TICKS =
            SynchedEntityData.m_135353_(InfectionHostEntity.class, EntityDataSerializers.f_135028_);

    // Dust colors for the takeover seep and the burst.
    private static final DustParticleOptions SPORE =
            new DustParticleOptions(new Vector3f(0.95F, 0.2F, 0.55F), 1.1F);
    /**
     * Used by the client only once progress passes 0.55, and again in the burst cloud.
     */
    private static final DustParticleOptions BILE =
            new DustParticleOptions(new Vector3f(0.55F, 1.0F, 0.1F), 1.3F);

    public InfectionHostEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Stationary and unknockable.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 1.0D);
    }

    /**
     * Replaces a living zombie with a host in place. Returns the new host,
     * or null.
     */
    public static InfectionHostEntity seize(ServerLevel level, Zombie zombie) {
        // A null, removed or dead zombie yields null and leaves the world unchanged.
        if (zombie == null || zombie.m_213877_() || !zombie.m_6084_()) return null;
        InfectionHostEntity host = ModEntities.INFECTION_HOST.get().m_20615_(level);
        // The zombie is not removed until later, so a failed creation leaves it in place.
        if (host == null) return null;
        host.m_7678_(zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), zombie.m_146908_(), 0.0F);
        host.f_20883_ = zombie.f_20883_;
        host.f_20885_ = zombie.f_20885_;
        host.f_19804_.m_135381_(VARIANT,
                zombie instanceof Husk ? HUSK : zombie instanceof Drowned ? DROWNED : ZOMBIE);
        if (zombie.m_8077_()) host.m_6593_(zombie.m_7770_());
        host.m_21530_();
        zombie.m_146870_(); // no drop: the corpse is now the host
        // The zombie is removed first, so the two never share the level at the same time.
        level.m_7967_(host);
        // Pitch falls between 0.95 and 1.05.
        host.m_5496_(ModSounds.INFECTION_TRANSFORM.get(), 1.3F, 0.95F + level.f_46441_.m_188501_() * 0.1F);
        return host;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(VARIANT, ZOMBIE);
        f_19804_.m_135372_(TICKS, 0);
    }

    public int getVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    /** Takeover progress 0..1. */
    public float progress(float partial) {
        // Partial ticks smooth the value between updates. For example, TICKS 50 with partial 0.5
        // gives 50.5 / 100 = 0.505. The clamp holds it at 1 for any count at or above DURATION.
        return Mth.m_14036_((f_19804_.m_135370_(TICKS) + partial) / DURATION, 0.0F, 1.0F);
    }

    @Override
    public String modelName() {
        return "zombie"; // the host keeps the zombie model
    }

    @Override
    public String animationClip() {
        return "idle";
    }

    @Override
    protected void m_8099_() {
        // No AI goals: the host just stands still.
    }

    @Override
    public boolean m_6094_() {
        return false; // can't be pushed
    }

    @Override
    protected boolean m_6107_() {
        return true; // the host doesn't move
    }

    /**
     * Overrides the parent's dormant distance rule as well, so no distance despawns the host.
     */
    @Override
    public boolean m_6785_(double distanceSq) {
        return false; // never despawns mid-takeover
    }

    @Override
    protected SoundEvent m_7515_() {
        return null; // no ambient sound
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.ZOMBIE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.ZOMBIE_DEATH.get();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only horizontal motion is cleared each tick, so the host can still fall.
        m_20334_(0.0D, m_20184_().f_82480_, 0.0D); // can't walk
        // A dead host stops counting, so it can never burst.
        if (!m_6084_()) return;
        float takeover = progress(0);

        // The client only shows effects; TICKS is advanced only by the server below.
        if (m_9236_().f_46443_) {
            clientParticles(takeover);
            return;
        }

        // The counter reaches 100 on the hundredth live server tick, which is when burst runs.
        int ticks = f_19804_.m_135370_(TICKS) + 1;
        f_19804_.m_135381_(TICKS, ticks);
        // Two muffled hurt sounds partway through the takeover.
        if (ticks == 34 || ticks == 58) {
            m_5496_(ModSounds.ZOMBIE_HURT.get(), 1.0F, 0.6F + f_19796_.m_188501_() * 0.2F);
        }
        // Using >= rather than == means a saved count at or above DURATION still bursts on its
        // first tick.
        if (ticks >= DURATION) burst();
    }

    /** Client-side takeover particles, intensifying with progress. */
    private void clientParticles(float takeover) {
        double x = m_20185_();
        // The source drops by 0.55 while progress is above 0.25 and below 0.8, which is TICKS 26
        // through 79.
        double y = m_20186_() + 1.2 - (takeover > 0.25F && takeover < 0.8F ? 0.55 : 0.0); // lower mid-takeover
        double z = m_20189_();
        // Before 0.2 the bound is 3, so about one tick in three emits. After that the bound is 1,
        // so every tick emits.
        if (f_19796_.m_188503_(takeover < 0.2F ? 3 : 1) == 0) { // sparser early on
            m_9236_().m_7106_(ParticleTypes.f_123753_, x + (f_19796_.m_188500_() - 0.5) * 0.7, y,
                    z + (f_19796_.m_188500_() - 0.5) * 0.7, 0.0, 0.0, 0.0);
        }
        if (takeover > 0.15F && f_19796_.m_188503_(2) == 0) { // rising spores
            m_9236_().m_7106_(SPORE, x + (f_19796_.m_188500_() - 0.5) * 0.8, y + f_19796_.m_188500_() * 0.6,
                    z + (f_19796_.m_188500_() - 0.5) * 0.8, 0.0, 0.02, 0.0);
        }
        if (takeover > 0.55F && f_19796_.m_188503_(3) == 0) { // dripping bile
            m_9236_().m_7106_(BILE, x + (f_19796_.m_188500_() - 0.5) * 0.6, y + 0.3,
                    z + (f_19796_.m_188500_() - 0.5) * 0.6, 0.0, -0.05, 0.0);
        }
        // This covers roughly the last ten ticks: three particles per tick with slight sideways
        // spread and upward drift.
        if (takeover > 0.9F) { // just before the burst
            for (int i = 0; i < 3; i++) {
                m_9236_().m_7106_(ParticleTypes.f_123765_, x, y + 0.4, z,
                        (f_19796_.m_188500_() - 0.5) * 0.15, 0.08, (f_19796_.m_188500_() - 0.5) * 0.15);
            }
        }
    }

    /**
     * Finishes the takeover: particles and sound, an emerging
     * {@link InfectedZombieEntity} spawned in place, and the host removed.
     */
    private void burst() {
        // burst is reached only from the server branch of the tick; this cast also gives access to
        // the server particle and spawn calls.
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // Effects are centered one block above the feet.
        Vec3 at = m_20182_().m_82520_(0, 1, 0);
        sl.m_8767_(ParticleTypes.f_123753_, at.f_82479_, at.f_82480_, at.f_82481_, 70, 0.5, 0.7, 0.5, 0.25);
        sl.m_8767_(SPORE, at.f_82479_, at.f_82480_, at.f_82481_, 40, 0.6, 0.8, 0.6, 0.05);
        sl.m_8767_(BILE, at.f_82479_, at.f_82480_, at.f_82481_, 30, 0.5, 0.5, 0.5, 0.05);
        sl.m_8767_(ParticleTypes.f_123765_, at.f_82479_, at.f_82480_, at.f_82481_, 25, 0.4, 0.6, 0.4, 0.12);
        m_5496_(ModSounds.INFECTION_BURST.get(), 1.6F, 1.0F);
        InfectedZombieEntity zombie = ModEntities.INFECTED_ZOMBIE.get().m_20615_(sl);
        // If creation fails, the host is still removed below, and nothing replaces it.
        if (zombie != null) {
            zombie.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), 0.0F);
            zombie.f_20883_ = f_20883_;
            zombie.f_20885_ = f_20885_;
            // Initialized with the CONVERSION spawn type before its name and emerge state are set,
            // and before it is added to the level.
            zombie.m_6518_(sl, sl.m_6436_(zombie.m_20183_()),
                    MobSpawnType.CONVERSION, null, null);
            if (m_8077_()) zombie.m_6593_(m_7770_());
            // The new zombie appears already bursting out of the ground rather than dormant.
            zombie.startEmerge();
            sl.m_7967_(zombie);
        }
        m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", getVariant());
        // The raw tick count is saved, so a reloaded host resumes mid-takeover instead of
        // restarting.
        tag.m_128405_("Takeover", f_19804_.m_135370_(TICKS));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(VARIANT, tag.m_128451_("Variant"));
        // A missing key reads as 0, which gives a fresh takeover; a missing Variant likewise falls
        // back to ZOMBIE.
        f_19804_.m_135381_(TICKS, tag.m_128451_("Takeover"));
    }
}
