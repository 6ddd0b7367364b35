/*
 * Defines a hostile zombie whose behaviour is driven by one synced move code: server-side goals
 * and hooks call move() to set ATTACK, LUNGE, INFECT, HURT or EMERGE, and both sides read it back
 * through inMove(), which also checks how many ticks have passed since that move began. Its goals
 * pounce on a target, walk to the nearest plain zombie and pass it to InfectionHostEntity.seize,
 * or hold the body still, while locked() keeps infect and emerge from being cut short. Arrival
 * hooks from the parent class keep the body buried, spray particles and raise it out of the
 * ground. Rendering hooks turn the same move state into clips, scaling and glow.
 */
package dev.peldadex.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.peldadex.effect.InfectionEffect;
import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreakDoorGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * An infected zombie. It bites, pounces on targets from a few blocks away, and seizes
 * nearby plain zombies to turn them into {@link InfectionHostEntity} hosts.
 *
 * <p>On a natural spawn it can lie buried ({@link #startNaturalArrival()}) and burst out
 * of the ground when woken.</p>
 */
public class InfectedZombieEntity extends InfectedMonster {

    // === Move state (synced: drives the animation) ===
    public static final int ATTACK = 1, LUNGE = 2, INFECT = 3, HURT = 4, EMERGE = 5;
    /**
     * Move durations in ticks, read by moveLength so inMove knows when a move has ended;
     * LUNGE_TICKS also bounds how long PounceGoal runs.
     */
    public static final int INFECT_TICKS = 48;
    public static final int EMERGE_TICKS = 52;
    public static final int LUNGE_TICKS = 22;
    public static final int HURT_TICKS = 12;
    /**
     * Synced key holding the current move code, registered with 0 as its start value, so clients
     * see moves set on the server and can animate them.
     */
    private static final EntityDataAccessor<Integer> MOVE = SynchedEntityData.m_135353_(InfectedZombieEntity.class, EntityDataSerializers.f_135028_);
    private static final DustParticleOptions SPORE =
            new DustParticleOptions(new Vector3f(0.95f, 0.20f, 0.55f), 1.0f);

    // === Natural-spawn arrival ===
    public static final int BURIED_DEPTH_TICKS = 26;
    /**
     * Depth in blocks that the model is sunk while dormant; arrivalOffset lerps from this back to
     * zero as the body rises.
     */
    private static final float BURIED = 1.42f;

    /**
     * Start values delay the first pounce by 40 ticks and the first infect attempt by 60 after the
     * entity is created; each counts down to zero in the tick method.
     */
    private int lungeCooldown = 40;
    private int infectCooldown = 60;
    /**
     * Ticks left before another hit may cause a flinch; set to 30 on a flinch, so at most one
     * flinch happens per 30 ticks.
     */
    private int stagger;

    public InfectedZombieEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 6;
    }

    /**
     * Starts from the Monster base attribute set and overrides five of its values for this mob.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the move key with 0, which matches none of the move constants, so a fresh
        // entity is in no move.
        this.f_19804_.m_135372_(MOVE, 0);
    }

    public int getMove() { return this.f_19804_.m_135370_(MOVE); }
    /**
     * Writes the code to synced data and calls triggerAction, which ticksSinceAction counts from;
     * setting the same move again restarts its timer.
     */
    private void move(int move) { this.f_19804_.m_135381_(MOVE, move); triggerAction(); }
    /**
     * Any code not listed, including ATTACK and 0, counts as 24 ticks long.
     */
    private int moveLength(int move) {
        return switch (move) {
            case LUNGE -> LUNGE_TICKS;
            case INFECT -> INFECT_TICKS;
            case HURT -> HURT_TICKS;
            case EMERGE -> EMERGE_TICKS;
            default -> 24;
        };
    }
    /**
     * A move is active only while the stored code matches and its timer is under the move's
     * length; for example HURT stops counting after 12 ticks even though the code stays HURT until
     * another move is set.
     */
    public boolean inMove(int move) { return getMove() == move && ticksSinceAction() < moveLength(move); }

    /** True while infecting, emerging or arriving; nothing else may interrupt these. */
    private boolean locked() { return inMove(INFECT) || inMove(EMERGE) || isArriving(); }

    /** Starts the emerge move. */
    public void startEmerge() { move(EMERGE); }

    // === Natural-spawn hooks ===
    @Override
    public void startNaturalArrival() {
        // Passes a random value from 500 to 1199 to beginArrival, since the bounded random call
        // yields 0 to 699.
        beginArrival(500 + this.f_19796_.m_188503_(700));
    }

    @Override
    protected double arrivalWakeRange() { return 10.0; }

    @Override
    protected double arrivalSneakRange() { return 4.0; }

    @Override
    protected int arrivalEmergeTicks() { return EMERGE_TICKS; }

    @Override
    protected float arrivalDamageFactor() { return 0.3f; }

    /** Wakes on its own at night, or where it can't see the sky. */
    @Override
    protected boolean arrivalSelfWake() {
        return !m_9236_().m_46461_() || !m_9236_().m_45527_(m_20183_());
    }

    @Override
    protected void onArrivalWake(boolean disturbed) {
        // Wake sequence: starts the emerge move so LockGoal holds it still, plays the burst sound
        // with pitch 0.9 to 1.1, and on the server sends 40 block particles from the ground below
        // plus 18 spore particles.
        move(EMERGE);
        m_5496_(ModSounds.GROUND_BURST.get(), 1.3f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
        if (m_9236_() instanceof ServerLevel server) {
            BlockState ground = m_9236_().m_8055_(m_20183_().m_7495_());
            if (!ground.m_60795_()) {
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                        m_20185_(), m_20186_() + 0.1, m_20189_(), 40, 0.4, 0.1, 0.4, 0.2);
            }
            server.m_8767_(SPORE, m_20185_(), m_20186_() + 0.2, m_20189_(), 18, 0.5, 0.1, 0.5, 0.0);
        }
    }

    @Override
    protected void arrivalWaitTick(int tick) {
        // Client branch: spores drift up about one tick in nine and dirt specks about one in
        // eighteen, within a small square around the feet.
        if (m_9236_().f_46443_) {
            if (this.f_19796_.m_188503_(9) == 0) {
                m_9236_().m_7106_(SPORE, m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.2,
                        m_20186_() + 0.05, m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.2, 0, 0.03, 0);
            }
            BlockState ground = m_9236_().m_8055_(m_20183_().m_7495_());
            if (!ground.m_60795_() && this.f_19796_.m_188503_(18) == 0) {
                m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                        m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.7, m_20186_() + 0.05,
                        m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.7, 0, 0.08, 0);
            }
        } else if ((tick + m_19879_() * 7) % 70 == 0 && this.f_19796_.m_188503_(3) > 0) {
            m_5496_(ModSounds.BURROW_SCRATCH.get(), 0.7f, 0.8f + this.f_19796_.m_188501_() * 0.3f);
        }
    }

    @Override
    protected void arrivalEmergeTick(int tick) {
        if (m_9236_().f_46443_) {
            // Dirt only sprays while the body is still rising.
            if (tick < BURIED_DEPTH_TICKS) {
                BlockState ground = m_9236_().m_8055_(m_20183_().m_7495_());
                if (!ground.m_60795_()) {
                    for (int i = 0; i < 3; i++) {
                        m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, ground),
                                m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.9, m_20186_() + 0.1,
                                m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.9,
                                (this.f_19796_.m_188500_() - 0.5) * 0.2, 0.2 + this.f_19796_.m_188500_() * 0.2,
                                (this.f_19796_.m_188500_() - 0.5) * 0.2);
                    }
                }
            }
        } else if (tick == 30) {
            // Plays once, on the server, at tick 30 of the emerge, after the dirt spray stops at
            // tick 26.
            m_5496_(ModSounds.ZOMBIE_AMBIENT.get(), 1.2f, 0.8f);
        }
    }

    @Override
    public float[] arrivalOffset(float partial) {
        // Dormant bodies sit the full 1.42 blocks down; arriving bodies rise on a smoothstep curve
        // over 26 ticks, e.g. at time 13 rise is 0.5, smoothed to 0.5, giving an offset of -0.71;
        // at 6.5 it is 0.25, smoothed to 0.156, giving about -1.20.
        if (isDormant()) return new float[] {0.0f, -BURIED, 0.0f};
        if (isArriving()) {
            float rise = Mth.m_14036_(arrivalTime(partial) / BURIED_DEPTH_TICKS, 0.0f, 1.0f);
            rise = rise * rise * (3.0f - 2.0f * rise);
            return new float[] {0.0f, -BURIED * (1.0f - rise), 0.0f};
        }
        // Null means no offset once the arrival is over.
        return null;
    }

    @Override
    protected void m_8099_() {
        // Goal priorities: lower numbers win, so LockGoal beats infecting, which beats pouncing,
        // which beats the plain melee attack.
        registerWander(6);
        this.f_21345_.m_25352_(1, new LockGoal());
        this.f_21345_.m_25352_(2, new InfectZombieGoal());
        this.f_21345_.m_25352_(3, new PounceGoal());
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.15, false));
        // Breaks doors on Hard difficulty only.
        this.f_21345_.m_25352_(1, new BreakDoorGoal(this,
                difficulty -> difficulty == Difficulty.HARD));
        // Turns on a ground-navigation setting tied to doors, only when the navigator is the
        // ground-based type.
        if (this.m_21573_() instanceof GroundPathNavigation ground) {
            ground.m_26477_(true);
        }
        registerHiveTargets(2);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All three counters stop at zero rather than going negative, which the goals' zero checks
        // depend on.
        if (lungeCooldown > 0) lungeCooldown--;
        if (infectCooldown > 0) infectCooldown--;
        if (stagger > 0) stagger--;

        // Client-only visuals for a living entity; the server runs no particle code here.
        if (m_9236_().f_46443_ && m_6084_()) {
            // Particles from the jaw while it holds an infect victim.
            if (inMove(INFECT) && ticksSinceAction() > 10 && ticksSinceAction() < 38) {
                // Forward unit vector from the body yaw; the jaw point is 0.45 blocks ahead and
                // 1.55 up, and particles leave it pushed forward with a little random spread.
                Vec3 fwd = Vec3.m_82498_(0.0f, this.f_20883_);
                Vec3 jaw = m_20182_().m_82549_(fwd.m_82490_(0.45)).m_82520_(0, 1.55, 0);
                for (int i = 0; i < 3; i++) {
                    m_9236_().m_7106_(ParticleTypes.f_123753_, jaw.f_82479_, jaw.f_82480_, jaw.f_82481_,
                            fwd.f_82479_ * 0.2 + (this.f_19796_.m_188500_() - 0.5) * 0.06,
                            -0.04,
                            fwd.f_82481_ * 0.2 + (this.f_19796_.m_188500_() - 0.5) * 0.06);
                }
                m_9236_().m_7106_(SPORE, jaw.f_82479_, jaw.f_82480_, jaw.f_82481_,
                        fwd.f_82479_ * 0.12, 0.01, fwd.f_82481_ * 0.12);
            }
            // Particles falling off the body while it emerges.
            if (inMove(EMERGE) && this.f_19796_.m_188503_(2) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123753_, m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                        m_20186_() + this.f_19796_.m_188500_() * 1.5, m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.8,
                        0, -0.05, 0);
            }
            // Ambient spores: about one tick in fourteen, from a small box at chest to head
            // height.
            if (this.f_19796_.m_188503_(14) == 0) {
                m_9236_().m_7106_(SPORE, m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                        m_20186_() + 1.0 + this.f_19796_.m_188500_() * 0.8, m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                        0, 0.02, 0);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The flinch runs only on the server, after the base call reports a hit, when no locked
        // move is under way and the stagger timer is zero; it stops the current path so the HURT
        // pose isn't slid across the ground.
        boolean hit = super.m_6469_(source, amount);
        // Only hits of 3 or more make it flinch.
        if (hit && !m_9236_().f_46443_ && m_6084_() && !locked() && amount >= 3.0f && stagger == 0) {
            move(HURT);
            stagger = 30;
            m_21573_().m_26573_();
        }
        return hit;
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit) {
            // A bite landed mid-lunge keeps the LUNGE move so its animation isn't replaced by
            // ATTACK.
            if (!inMove(LUNGE)) move(ATTACK);
            m_5496_(ModSounds.ZOMBIE_BITE.get(), 1.0f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
            // Other infected monsters are spared all bite effects.
            if (target instanceof LivingEntity living && !(target instanceof InfectedMonster)) {
                // Every bite applies an effect; lunge bites (and some plain ones) worsen a player's infection.
                living.m_147207_(new MobEffectInstance(MobEffects.f_19612_, 160, 0), this);
                // A player who passes both checks is infected always on a lunge bite and otherwise
                // 30% of the time; the returned stage picks the action-bar message key.
                if (living instanceof Player player && !player.m_7500_()
                        && !player.m_21254_()
                        && (inMove(LUNGE) || this.f_19796_.m_188501_() < 0.3f)) {
                    int stage = InfectionEffect.worsen(living, this);
                    player.m_5661_(
                            Component.m_237115_("message.peldadex.infected." + stage), true);
                } else if (this.f_19796_.m_188503_(3) == 0) {
                    living.m_147207_(new MobEffectInstance(MobEffects.f_19615_, 60, 0), this);
                }
            }
        }
        // Returns the base result unchanged, so callers such as PounceGoal see whether the bite
        // landed.
        return hit;
    }

    /** Keeps it standing still while it emerges or flinches. */
    private final class LockGoal extends Goal {
        /**
         * Claims the move, look and jump flags so no lower-priority goal using them can run while
         * it holds.
         */
        LockGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

        @Override
        public boolean m_8036_() {
            // Also runs during HURT, which lasts 12 ticks; ends as soon as neither move is active.
            return inMove(EMERGE) || (inMove(HURT) && !inMove(INFECT));
        }

        @Override
        public void m_8037_() {
            // Clears the path on every tick in case anything else set one.
            InfectedZombieEntity.this.m_21573_().m_26573_();
        }
    }

    /** The pounce: a hop at the target that bites it on contact. */
    private final class PounceGoal extends Goal {
        /**
         * t counts ticks since the pounce began; bit makes sure the pounce bites at most once.
         */
        private int t;
        private boolean bit;

        PounceGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

        @Override
        public boolean m_8036_() {
            LivingEntity target = m_5448_();
            // Needs a live target, a finished cooldown, and no locked move, and only starts from
            // the ground (checked on the entity itself).
            if (target == null || !target.m_6084_() || lungeCooldown > 0 || !m_20096_() || locked()) return false;
            double dist = m_20270_(target);
            // Range is strictly between 3 and 7 blocks and needs a sensing check to pass; the 1 in
            // 8 roll spreads pounces out instead of firing on the first eligible tick.
            return dist > 3.0 && dist < 7.0 && m_21574_().m_148306_(target) && f_19796_.m_188503_(8) == 0;
        }

        @Override
        public boolean m_8045_() { return t < LUNGE_TICKS && m_6084_(); }

        @Override
        public void m_8056_() {
            t = 0;
            bit = false;
            // Starts LUNGE so the animation and preRender's crouch begin at the same tick t counts
            // from.
            move(LUNGE);
            m_21573_().m_26573_();
            m_5496_(ModSounds.ZOMBIE_LUNGE.get(), 1.2f, 0.95f + f_19796_.m_188501_() * 0.15f);
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            LivingEntity target = m_5448_();
            t++;
            // t still advances with no target, so the goal still ends on schedule.
            if (target == null) return;
            m_21563_().m_24960_(target, 40.0f, 40.0f);
            // The hop at t 6 matches the point where preRender's crouch ends and leap begins.
            if (t == 6) {
                // Hurl the body over the gap toward the target.
                Vec3 hop = target.m_20182_().m_82546_(m_20182_());
                Vec3 dir = new Vec3(hop.f_82479_, 0, hop.f_82481_).m_82541_();
                // Horizontal speed grows with the gap, capped at 7 blocks: at 5 blocks it is 0.18
                // + 0.425 = 0.605, with 0.42 added upward.
                double dist = Math.min(7.0, Math.sqrt(hop.f_82479_ * hop.f_82479_ + hop.f_82481_ * hop.f_82481_));
                m_20256_(dir.m_82490_(0.18 + dist * 0.085).m_82520_(0, 0.42, 0));
                f_19812_ = true;
            }
            // From tick 7 on, bites once when within 2.2 blocks, comparing squared distances to
            // avoid a square root.
            if (t > 6 && !bit && m_20280_(target) < 2.2 * 2.2) {
                bit = m_7327_(target);
                // Knockback direction comes from the offset between this entity and the target.
                if (bit) target.m_147240_(0.6, m_20185_() - target.m_20185_(), m_20189_() - target.m_20189_());
            }
        }

        @Override
        public void m_8041_() { lungeCooldown = 70 + f_19796_.m_188503_(50); }
    }

    /** The infect seizure: walk to the nearest plain zombie, hold it, and turn it into an
     *  {@link InfectionHostEntity host}. Skipped while a target is close. */
    private final class InfectZombieGoal extends Goal {
        /**
         * The chosen zombie; cleared when it dies, is removed or is seized, which ends the goal.
         */
        private Zombie victim;
        private int t;

        InfectZombieGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

        @Override
        public boolean m_8036_() {
            // Skipped on cooldown, during locked moves, and nine checks in ten at random.
            if (infectCooldown > 0 || locked() || f_19796_.m_188503_(10) != 0) return false;
            // A living target within 8 blocks (64 is 8 squared) has priority over infecting.
            if (m_5448_() != null && m_5448_().m_6084_() && m_20280_(m_5448_()) < 64.0) return false;
            // Candidates are live zombies in a box grown 14 blocks sideways and 4 vertically,
            // excluding zombie villagers and any that fail the two further checks.
            List<Zombie> nearby = m_9236_().m_6443_(Zombie.class, m_20191_().m_82377_(14, 4, 14),
                    z -> z.m_6084_() && !(z instanceof ZombieVillager) && !z.m_6162_() && z.m_20202_() == null);
            victim = null;
            double best = Double.MAX_VALUE;
            // Keeps the nearest candidate by squared distance; an empty list leaves victim null
            // and the goal does not start.
            for (Zombie z : nearby) {
                double d = m_20280_(z);
                if (d < best) { best = d; victim = z; }
            }
            return victim != null;
        }

        @Override
        public boolean m_8045_() {
            // Gives up after 400 ticks even if the victim is never reached.
            return victim != null && victim.m_6084_() && !victim.m_213877_() && t < 400 && m_6084_();
        }

        @Override
        public void m_8056_() {
            t = 0;
            // Walks at 1.1 times normal speed toward the victim.
            m_21573_().m_5624_(victim, 1.1);
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            t++;
            if (victim == null || !victim.m_6084_() || victim.m_213877_()) { victim = null; return; }
            m_21563_().m_24960_(victim, 30.0f, 30.0f);
            if (!inMove(INFECT)) {
                // Approach phase: while farther than 1.6 blocks it re-paths every 10 ticks to
                // follow a moving victim.
                if (m_20280_(victim) > 1.6 * 1.6) {
                    if (t % 10 == 0) m_21573_().m_5624_(victim, 1.1);
                    return;
                }
                // Stops moving and starts INFECT; later ticks take the hold branch while the move
                // is active.
                m_21573_().m_26573_();
                move(INFECT);
                m_5496_(ModSounds.ZOMBIE_INFECT.get(), 1.2f, 0.9f + f_19796_.m_188501_() * 0.15f);
            } else {
                // Hold the victim in front, facing it, then seize it as a host.
                int k = ticksSinceAction();
                Vec3 fwd = Vec3.m_82498_(0.0f, f_20883_);
                // Each tick the victim is pulled 35% of the way toward a point 0.95 blocks in
                // front, keeping its own vertical speed so it still falls or lands.
                Vec3 hold = m_20182_().m_82549_(fwd.m_82490_(0.95));
                victim.m_21573_().m_26573_();
                victim.m_6710_(null);
                victim.m_20256_(hold.m_82546_(victim.m_20182_()).m_82490_(0.35)
                        .m_82520_(0, victim.m_20184_().f_82480_, 0));
                // Angle from victim to this entity, converted from radians to degrees and shifted
                // by 90 so the victim faces its captor; the head gets up to 25 degrees of random
                // jitter either way.
                float back = (float) (Mth.m_14136_(m_20189_() - victim.m_20189_(), m_20185_() - victim.m_20185_()) * 57.2957763671875) - 90.0f;
                victim.m_146922_(back);
                victim.f_20883_ = back;
                victim.f_20885_ = back + (f_19796_.m_188501_() - 0.5f) * 50.0f;
                if (k % 6 == 0) {
                    victim.f_20916_ = 6; // reads as a struggle
                }
                if (k == 14) m_5496_(ModSounds.ZOMBIE_INFECT.get(), 1.1f, 0.75f);
                // Seizes on the server from tick 38; victim is cleared first so the continue check
                // fails, and INFECT stays active for 10 more ticks.
                if (k >= 38 && m_9236_() instanceof ServerLevel server) {
                    Zombie hosted = victim;
                    victim = null;
                    InfectionHostEntity.seize(server, hosted);
                }
            }
        }

        @Override
        public void m_8041_() {
            victim = null;
            // Every end of the goal, success or not, sets a cooldown of 160 to 299 ticks.
            infectCooldown = 160 + f_19796_.m_188503_(140);
        }
    }

    @Override public String modelName() { return "zombie"; }

    @Override
    public String animationClip() {
        int move = getMove();
        // The checks run in priority order; dormant bodies show the emerge clip, frozen by
        // animationSpeed.
        if (isDormant()) return "emerge"; // buried: hold the emerge pose
        if (inMove(EMERGE)) return "emerge";
        if (inMove(INFECT)) return "infect";
        if (inMove(LUNGE)) return "lunge";
        if (move == HURT && ticksSinceAction() < HURT_TICKS) return "hurt";
        // 24 matches the default move length used for ATTACK.
        if (move == ATTACK && ticksSinceAction() < 24) return "attack"; // clip length
        if (isMovingVisibly()) return "walk";
        return getAnimState() == COMBAT ? "angry" : "idle";
    }

    @Override
    public boolean isOneShot(String clip) {
        // These five clips play once rather than looping.
        return switch (clip) {
            case "attack", "lunge", "infect", "hurt", "emerge" -> true;
            default -> false;
        };
    }

    @Override
    public float animationSpeed(String clip) {
        // Frozen while buried.
        return isDormant() ? 0.0f : 1.0f;
    }

    @Override
    public void preRender(PoseStack poseStack, float partialTick) {
        // k is the move's elapsed time with the partial tick added, so scaling moves smoothly
        // between ticks.
        float k = ticksSinceAction() + partialTick;
        if (inMove(LUNGE)) {
            // Three overlapping ramps: crouch builds over ticks 0 to 5 and fades by 7, leap builds
            // 6 to 10 and fades 12 to 16, land builds 13 to 15 and fades 16 to 21; at k 14 leap
            // and land are both 0.5, giving height 0.99 and width 1.02.
            float leap = Mth.m_14036_((k - 6.0f) / 4.0f, 0.0f, 1.0f) * (1.0f - Mth.m_14036_((k - 12.0f) / 4.0f, 0.0f, 1.0f));
            float land = Mth.m_14036_((k - 13.0f) / 2.0f, 0.0f, 1.0f) * (1.0f - Mth.m_14036_((k - 16.0f) / 5.0f, 0.0f, 1.0f));
            float crouch = Mth.m_14036_(k / 5.0f, 0.0f, 1.0f) * (1.0f - Mth.m_14036_((k - 5.0f) / 2.0f, 0.0f, 1.0f));
            float sy = 1.0f + 0.12f * leap - 0.14f * land - 0.10f * crouch;
            float sxz = 1.0f - 0.06f * leap + 0.10f * land + 0.06f * crouch;
            poseStack.m_85841_(sxz, sy, sxz);
        } else if (inMove(INFECT) && k > 10.0f && k < 38.0f) {
            // The heave while it holds its catch.
            float heave = (float) Math.max(0.0, Math.sin(k * 0.85f));
            poseStack.m_85841_(1.0f + 0.04f * heave, 1.0f - 0.03f * heave, 1.0f + 0.05f * heave);
        } else if (isDormant()) {
            // The sleep tremor: an occasional small twitch, still for most of the time.
            float twitch = Mth.m_14031_((f_19797_ + partialTick) * 0.7f + m_19879_())
                    * Mth.m_14031_((f_19797_ + partialTick) * 0.13f);
            // The product of two sines passes 0.8 only rarely, lifting the model by at most 0.05
            // blocks; the entity id shifts the phase so buried bodies twitch at different times.
            if (twitch > 0.8f) {
                poseStack.m_252880_(0.0f, (twitch - 0.8f) * 0.25f, 0.0f);
            }
        } else if (inMove(EMERGE) && k < 32.0f) {
            // A shiver that damps out as it emerges.
            float shiver = (1.0f - k / 32.0f) * 0.02f;
            poseStack.m_252880_((f_19796_.m_188501_() - 0.5f) * shiver * 2.0f, 0.0f, (f_19796_.m_188501_() - 0.5f) * shiver * 2.0f);
        }
    }

    @Override
    public float glowLevel(float partialTick) {
        // Base glow is 0.80 at rest, 0.95 in combat and 1.0 while infecting or emerging, with a
        // 0.08 sine pulse on top, so at rest it moves between 0.72 and 0.88.
        float base = getAnimState() == COMBAT ? 0.95f : 0.80f;
        if (inMove(INFECT) || inMove(EMERGE)) base = 1.0f;
        return base + 0.08f * Mth.m_14031_((f_19797_ + partialTick) * 0.35f);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the infect cooldown is saved; the lunge cooldown and stagger start from their field
        // values after a reload.
        tag.m_128405_("InfectCooldown", infectCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads as 0, so the infect cooldown starts already finished.
        infectCooldown = tag.m_128451_("InfectCooldown");
    }

    @Override protected SoundEvent m_7515_()                           { return ModSounds.ZOMBIE_AMBIENT.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source)        { return ModSounds.ZOMBIE_HURT.get(); }
    @Override protected SoundEvent m_5592_()                           { return ModSounds.ZOMBIE_DEATH.get(); }
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        // Footsteps are quiet, with pitch from 0.85 to 1.15.
        m_5496_(ModSounds.ZOMBIE_STEP.get(), 0.35f, 0.85f + f_19796_.m_188501_() * 0.3f);
    }
    @Override public int m_8100_()                                     { return 160; }
}
