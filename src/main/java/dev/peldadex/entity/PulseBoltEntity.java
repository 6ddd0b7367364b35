/*
 * A projectile bolt that carries a damage value kept between 0.1 and 100, moves by its own
 * velocity and works out its own hits. m_8119_ records the first position as origin, removes the
 * bolt when it is too old, too far, stalled or heading into a position that fails m_46805_, and
 * then, only when f_46443_ is false, sweeps the segment from the current position to position plus
 * velocity and keeps the nearest block or entity hit. The entity handler (m_5790_) and the block
 * handler (m_8060_) apply damage, particles and sounds, then remove the bolt. m_5603_ filters
 * candidates in the sweep and again in the entity handler, so the owner, its allies and the
 * owner's biobots are skipped in both places. Damage and age are saved to the tag and read back,
 * so a reloaded bolt keeps its damage and its remaining lifetime.
 */
package dev.peldadex.entity;

import dev.peldadex.item.AdvancementHooks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModSounds;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

public class PulseBoltEntity extends Projectile {
    /**
     * Key under peldadex:pulse, used by m_5790_ to fetch the damage type for the DamageSource of
     * each hit.
     */
    public static final ResourceKey<DamageType> PULSE_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("peldadex", "pulse"));
    /**
     * Base damage per hit; a headshot multiplies it by 1.5, so the default 4.0 becomes 6.0.
     */
    private double damage = 4.0D;
    /**
     * Incremented on every m_8119_ call, and the bolt is removed once it passes 50; it is saved so
     * a reloaded bolt does not start a fresh lifetime.
     */
    private int age;
    /**
     * Set at the first update rather than at construction, and never saved, so after a reload the
     * range limit is measured from wherever the bolt is at that point.
     */
    private Vec3 origin;
    public PulseBoltEntity(EntityType<? extends PulseBoltEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }
    /**
     * Places the bolt at the shooter's x and z, 0.12 below the value m_20188_ gives; no velocity
     * is set here, and a zero velocity fails the movement check in the first update and removes
     * the bolt.
     */
    public PulseBoltEntity(Level level, LivingEntity shooter) {
        this(ModEntities.PULSE_BOLT.get(), level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.12D, shooter.m_20189_());
    }
    /**
     * Clamps into 0.1 to 100, so 250 becomes 100 and 0 or a negative value becomes 0.1; loading
     * goes through here as well, so stored values are clamped the same way.
     */
    public void setDamage(double damage) { this.damage = Math.max(0.1D, Math.min(100.0D, damage)); }
    public double getDamage() { return damage; }
    @Override protected void m_8097_() { }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Rejects anything the parent rejects and the owner itself, targets that a BiobotEntity owner
     * is friendly to, and alliance checked in both directions through m_7307_. A BiobotEntity
     * target is rejected only when it is owned by the owner, so with no owner every biobot can be
     * hit.
     */
    @Override protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target) || target == m_19749_()) return false;
        Entity owner = m_19749_();
        if (owner instanceof BiobotEntity bot && bot.isFriendlyTo(target)) return false;
        if (owner != null && (owner.m_7307_(target) || target.m_7307_(owner))) return false;
		return !(target instanceof BiobotEntity biobot) || owner == null || !biobot.isOwnedBy(owner);
    }
    @Override public void m_8119_() {
        super.m_8119_();
        // Set lazily on the first update, so the range limit is measured from where the bolt
        // actually began moving.
        if (origin == null) origin = m_20182_();
        Vec3 start = m_20182_();
        Vec3 movement = m_20184_();
        age++;
        // All removal checks run before any sweep: age over 50; m_82557_ from origin above 9216,
        // which is 96 times 96; a movement whose m_82556_ is below 1.0E-4; or a current block
        // position that fails m_46805_.
        if (age > 50 || start.m_82557_(origin) > 96.0D * 96.0D || movement.m_82556_() < 1.0E-4D || !m_9236_().m_46805_(m_20183_())) {
            m_146870_();
            return;
        }
        Vec3 end = start.m_82549_(movement);
        // The end point is checked as well, so the sweep never reaches into a position that fails
        // m_46805_.
        if (!m_9236_().m_46805_(BlockPos.m_274446_(end))) { m_146870_(); return; }
        final HitResult hit;
        // Hit detection and its results happen only when f_46443_ is false; the other branch only
        // emits trail particles, and the bolt still advances below in both cases.
        if (!m_9236_().f_46443_) {
            // Sweep this tick's path and take the nearest block or entity hit
            BlockHitResult blockHit = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            // shortest starts as the full segment on a miss, or as the distance to the block
            // impact, so an entity wins only if it is no farther than the block; because the
            // comparison is <=, a tie goes to the entity.
            double shortest = blockHit.m_6662_() == HitResult.Type.MISS ? start.m_82557_(end) : start.m_82557_(blockHit.m_82450_());
            EntityHitResult entityHit = null;
            // The bolt's box is stretched along movement and inflated by 0.25, so the candidate
            // search covers the whole segment for this step.
            AABB box = m_20191_().m_82369_(movement).m_82400_(0.25D);
            for (Entity candidate : m_9236_().m_6249_(this, box, this::m_5603_)) {
                Optional<Vec3> impact = candidate.m_20191_().m_82400_(0.1D).m_82371_(start, end);
                // Handles a segment that starts inside the inflated box: the impact is placed at
                // start, at distance 0, so that entity beats any block.
                if (candidate.m_20191_().m_82400_(0.1D).m_82390_(start)) impact = Optional.of(start);
                if (impact.isPresent()) {
                    double distance = start.m_82557_(impact.get());
                    if (distance <= shortest) { shortest = distance; entityHit = new EntityHitResult(candidate, impact.get()); }
                }
            }
            hit = entityHit != null ? entityHit : blockHit;
            // Only a real hit that the Forge impact event did not cancel is handled; the bolt is
            // first moved to the impact point, so the handlers and impactParticles use that
            // position.
            if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
                m_146884_(hit.m_82450_());
                m_6532_(hit);
                // If a handler removed the bolt, this returns so the bolt is not moved on to end.
                if (m_213877_()) return;
            }
        } else {
            // Trail particles drift backward at 1.5% of the velocity.
            m_9236_().m_7106_(ParticleTypes.f_175830_, start.f_82479_, start.f_82480_, start.f_82481_, -movement.f_82479_ * 0.015D, -movement.f_82480_ * 0.015D, -movement.f_82481_ * 0.015D);
        }
        // The bolt advances to end after a miss, a cancelled impact or a hit that did not remove
        // it.
        m_146884_(end);
        m_37283_();
        // Velocity decays on every step, by a factor of 0.82 when m_20069_ holds and 0.995
        // otherwise; for example, a speed of 3 drops to 2.46 or 2.985 after one step.
        m_20256_(m_20069_() ? movement.m_82490_(0.82D) : movement.m_82490_(0.995D));
    }
    @Override protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        Entity target = hit.m_82443_();
        // Checking m_5603_ again applies the same owner and ally rules to any hit that reaches
        // this handler.
        if (m_9236_().f_46443_ || !m_5603_(target)) return;
        DamageSource source = new DamageSource(m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(PULSE_DAMAGE), this, m_19749_());
        // A headshot needs a LivingEntity that is not an EnderDragon, an m_20206_ above 0.8, and
        // an impact no lower than 0.3 below the value of m_20188_; with that value at 1.62, an
        // impact at y 1.4 counts and one at 1.2 does not.
        boolean headshot = target instanceof LivingEntity && !(target instanceof EnderDragon)
                && hit.m_82450_().f_82480_ >= target.m_20188_() - 0.3D && target.m_20206_() > 0.8f;
        float hurt = (float) (headshot ? damage * 1.5D : damage);
        if (headshot && m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_, hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_, 10, 0.12D, 0.12D, 0.12D, 0.25D);
            sl.m_5594_(null, target.m_20183_(), ModSounds.HEADSHOT.get(), SoundSource.PLAYERS, 0.9F, 1.0F);
            // The advancement goes only to a ServerPlayer owner, and only when the target is an
            // InfectedMonster.
            if (m_19749_() instanceof ServerPlayer sp && target instanceof InfectedMonster) {
                AdvancementHooks.grant(sp, "main/headshot");
            }
        } else {
            // A hit that is not a headshot plays the plain impact sound, quieter and with a
            // randomized pitch that starts at 1.25.
            m_9236_().m_5594_(null, target.m_20183_(), ModSounds.BOLT_IMPACT.get(), SoundSource.NEUTRAL, 0.45F, 1.25F + f_19796_.m_188501_() * 0.20F);
        }
        // Knockback is applied only when m_6469_ returns true and the target is living: the bolt's
        // velocity with its y zeroed by the factors 1, 0, 1, passed through m_82541_, scaled by
        // 0.12 and given an extra 0.02 on y.
        if (target.m_6469_(source, hurt) && target instanceof LivingEntity living) {
            Vec3 push = m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            living.m_20256_(living.m_20184_().m_82549_(push.m_82490_(0.12D)).m_82520_(0.0D, 0.02D, 0.0D));
        }
        impactParticles();
        // The bolt is removed after any entity hit that passes the checks, whether or not the
        // damage landed.
        m_146870_();
    }
    @Override protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        if (!m_9236_().f_46443_) {
            impactParticles();
            BlockState state = m_9236_().m_8055_(hit.m_82425_());
            // Block particles and the spark are only spawned for a state that fails m_60795_; the
            // spark is offset 0.05 along the face normal so it starts in front of the surface.
            if (m_9236_() instanceof ServerLevel sl && !state.m_60795_()) {
                Vec3 point = hit.m_82450_();
                Vec3i normal = hit.m_82434_().m_122436_();
                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), point.f_82479_, point.f_82480_, point.f_82481_,
                        6, 0.05D, 0.05D, 0.05D, 0.08D);
                sl.m_8767_(ParticleTypes.f_175830_, point.f_82479_ + normal.m_123341_() * 0.05D, point.f_82480_ + normal.m_123342_() * 0.05D,
                        point.f_82481_ + normal.m_123343_() * 0.05D, 5, 0.03D, 0.03D, 0.03D, 0.12D);
            }
            m_9236_().m_5594_(null, hit.m_82425_(), ModSounds.BOLT_IMPACT.get(), SoundSource.NEUTRAL, 0.35F, 0.90F + f_19796_.m_188501_() * 0.25F);
            // This removal sits inside the f_46443_ check, so a block hit ends the bolt only on
            // that side.
            m_146870_();
        }
    }
    private void impactParticles() {
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_(), m_20189_(), 4, 0.06D, 0.06D, 0.06D, 0.02D);
        }
    }
    /**
     * Saves damage and age, but not origin.
     */
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128347_("Damage", damage); tag.m_128405_("BulletAge", age); }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) setDamage(tag.m_128459_("Damage"));
        // A negative stored age becomes 0, and a missing Damage entry keeps the 4.0 default.
        age = Math.max(0, tag.m_128451_("BulletAge"));
    }
}
