/*
 * Runs a buried boss from its dormant wait, through a timed fight, to its death. While dormant,
 * arrivalWaitTick shakes the ground, plays beats and slowly converts nearby blocks. A wake starts
 * the EMERGE action, which is followed by a roar, and after that the fight goal picks moves. All
 * moves share one clock: begin() writes an action ordinal and a start tick into synced data, and
 * the AI step m_8024_ calls runAction each tick while busy() to fire beats at fixed tick offsets.
 * When an action ends, the spider goes idle and rolls a cooldown that the goal must wait out.
 * Health checks in the same step enrage it once below half and start up to two brood waves, and
 * clients read the synced action, rage flag and target id for animation and particles.
 */
package dev.peldadex.entity;

import dev.peldadex.client.BiospiderAnimator;
import dev.peldadex.client.ClientRenderHooks;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModEntities;
import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * The Biospider boss.
 *
 * <p>A buried ambusher: while dormant it waits underground, then emerges, roars
 * and fights with a set of timed actions (strike, slam, roar, spit, leap, web,
 * eggs, frenzy). Below half health it <b>enrages</b> (faster, harder hits, more
 * projectiles, a poison trail). At two-thirds and one-third health it calls up
 * a brood of broodlings around itself.</p>
 *
 * <p>Each {@link BiospiderAnimator.Action} runs on a shared, synced action clock;
 * the fight goal only picks the next action when the spider is idle and off
 * cooldown.</p>
 */
public class BiospiderEntity extends InfectedMonster implements SpiderKin {

    /**
     * Ordinal of the running action. It is read through current() and written by begin() and by
     * the two idle resets, and it lives in synced data so client animation sees the same action as
     * the server.
     */
    private static final EntityDataAccessor<Integer> ACTION_ID =
            SynchedEntityData.m_135353_(BiospiderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tick count at which the current action began; actionTime() and ticksIn() measure from it,
     * and the LEAP touchdown rewrites it to skip ahead in the clip.
     */
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(BiospiderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Rage flag in synced data, so clients can switch effects; the shown code only ever sets it to
     * true, in enrage() and when loading a save with Rage set.
     */
    private static final EntityDataAccessor<Boolean> RAGE =
            SynchedEntityData.m_135353_(BiospiderEntity.class, EntityDataSerializers.f_135035_);
    /** The current target's id, synced to clients. */
    private static final EntityDataAccessor<Integer> TARGET_ID =
            SynchedEntityData.m_135353_(BiospiderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Fixed identifier of the rage speed modifier; enrage() looks it up by this id before adding,
     * so repeated calls cannot stack another copy.
     */
    private static final UUID RAGE_SPEED = UUID.fromString("5b0a4e0b-6f1f-4d2e-9a7d-6a5f3e1b2c11");

    /**
     * Boss bar for the players passed through the two player callbacks below. Its title starts
     * from m_5446_(), its progress follows the health fraction each AI step, its colour turns
     * purple on enrage, and the tick method hides it while dormant.
     */
    private final ServerBossEvent boss = new ServerBossEvent(m_5446_(),
            BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Ticks that must pass after an action before the fight goal may start another. It counts down
     * only in the AI step while idle, and each finished action rerolls it to 14 plus a roll of
     * 0–13 when raging, or 28 plus 0–23 otherwise.
     */
    private int cooldown = 40;
    /**
     * Brood waves already started, from 0 to 2; saved under Broods so a reload does not repeat a
     * spent wave.
     */
    private int broods;
    /**
     * Tick of the last roar's sound beat, compared with the tick counter: 400 ticks gate the
     * first-notice roar and 500 gate the enraged filler roar, and starting at -10000 lets both
     * gates pass straight away.
     */
    private int roaredAt = -10000;
    /**
     * Tick of the last web cast; the goal wants 260 ticks between webs, and the large negative
     * start allows the first one at once.
     */
    private int webAt = -10000;
    /**
     * Tick at which EGGS was last chosen, stamped by the goal rather than by the action; the
     * required gap is 800 ticks, or 500 when raging.
     */
    private int eggsAt = -10000;
    /** Set once it has noticed a target; cleared when the fight goal stops. */
    private boolean noticed;
    /** Set when the emerge sequence completes; cleared when the follow-up roar begins. */
    private boolean introRoar;
    /** World point the LEAP is committed to &mdash; fixed at the wind-up so the pounce lands on the spot, not the walking target. */
    private Vec3 leapTarget;
    /** Number of blocks turned into hive biomass while waiting to arrive. */
    private int creep;

    /**
     * The boss bar's two flags are set once here; the bar's players, title, progress, colour and
     * visibility change later through the callbacks, the AI step, enrage() and the tick method.
     */
    public BiospiderEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 250;
        this.m_274367_(1.6f);
        this.boss.m_7003_(true).m_7006_(true);
    }

    /**
     * Builds on the base monster attribute set and overrides eight values. The third, f_22281_, is
     * read back as the base hit of STRIKE and FRENZY. With 16 that gives 20 per strike, or 26
     * raging, and 13.6 per frenzy swipe. The second, f_22279_, is raised by enrage() by 25% of its
     * base, from 0.26 to 0.325.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 400.0)
                .m_22268_(Attributes.f_22279_, 0.26)
                .m_22268_(Attributes.f_22281_, 16.0)
                .m_22268_(Attributes.f_22277_, 56.0)
                .m_22268_(Attributes.f_22284_, 14.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22282_, 2.5);
    }

    /**
     * Registers the four synced values with their starting states: action ordinal 0, which the
     * rest of the class writes back as idle, start tick 0, not raging, and target id -1 for no
     * target.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ACTION_ID, 0);
        this.f_19804_.m_135372_(ACTION_START, 0);
        this.f_19804_.m_135372_(RAGE, false);
        this.f_19804_.m_135372_(TARGET_ID, -1);
    }

    /**
     * Client-facing view of the action. It compares elapsed seconds with the action's DURATION
     * entry inclusively, whereas busy() compares whole ticks exclusively. For a 1.0 s action, at
     * tick 20 this still reports the action while busy() already reports false.
     */
    @Override
    public BiospiderAnimator.Action getAction() {
        BiospiderAnimator.Action a = current();
        // An action that has run past its duration reads as idle.
        return a == BiospiderAnimator.Action.NONE
                || actionTime(0f) <= BiospiderAnimator.DURATION[a.ordinal()] ? a : BiospiderAnimator.Action.NONE;
    }

    /**
     * Elapsed time in seconds, with partial as the fraction of the current tick so animation can
     * interpolate between ticks. Example: started at tick 100, now at 130, partial 0.5 gives 30.5
     * / 20 = 1.525 s.
     */
    @Override
    public float actionTime(float partial) {
        return (this.f_19797_ - this.f_19804_.m_135370_(ACTION_START) + partial) / 20f;
    }

    @Override
    public boolean isRaging() {
        return this.f_19804_.m_135370_(RAGE);
    }

    /** The synced target, or null when there is none. */
    @Override
    public Entity getSyncedTarget() {
        int id = this.f_19804_.m_135370_(TARGET_ID);
        // An id of -1 is what the tick method publishes when there is no live target; any other id
        // is looked up in the level on each call.
        return id < 0 ? null : this.m_9236_().m_6815_(id);
    }

    /**
     * Starts an action by stamping its ordinal and the current tick into synced data, replacing
     * any action already running without a check; runAction counts its beats from this stamp, and
     * triggerAction() runs after both values are written.
     */
    private void begin(BiospiderAnimator.Action a) {
        this.f_19804_.m_135381_(ACTION_ID, a.ordinal());
        this.f_19804_.m_135381_(ACTION_START, this.f_19797_);
        triggerAction();
    }

    /**
     * Whole ticks since the action began, the unit every beat in runAction is keyed to.
     */
    private int ticksIn() {
        return this.f_19797_ - this.f_19804_.m_135370_(ACTION_START);
    }

    /**
     * Clamps the stored ordinal into the enum range before indexing, so a value above the range
     * maps to the last action and one below it to the first, instead of throwing.
     */
    private BiospiderAnimator.Action current() {
        return BiospiderAnimator.Action.values()[
                Mth.m_14045_(this.f_19804_.m_135370_(ACTION_ID), 0, BiospiderAnimator.Action.values().length - 1)];
    }

    /**
     * True while an action other than NONE has ticks left. DURATION is in seconds, so 1.2 s rounds
     * to 24 ticks and the action counts as busy for ticks 0 to 23.
     */
    private boolean busy() {
        BiospiderAnimator.Action a = current();
        return a != BiospiderAnimator.Action.NONE && ticksIn() < Math.round(BiospiderAnimator.DURATION[a.ordinal()] * 20f);
    }

    /**
     * The fight goal is registered at priority 2, ahead of wander at 5; targeting is set up at 2
     * through registerHiveTargets.
     */
    protected void m_8099_() {
        registerWander(5);
        this.f_21345_.m_25352_(2, new BossFightGoal());
        registerHiveTargets(2);
    }

    /**
     * This override and the next one pass the player on to the boss bar alongside the superclass
     * handling; they are the only places in the class that touch the bar's audience.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.boss.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.boss.m_6539_(player);
    }

    @Override
    public boolean m_6785_(double dist) {
        // Distances here are squared, so 128 blocks is 16384. Awake, it qualifies only at full
        // health, with m_21188_() null and before it has noticed anyone; while hurt, struck or
        // engaged, the answer is false.
        if (isDormant()) return dist > 128.0 * 128.0;     // a buried one only despawns when very far away
        return m_21188_() == null && m_21223_() >= m_21233_() && !noticed;
    }

    /**
     * These overrides return fixed values or a field and ignore their arguments; the one returning
     * 3.4 does so for every pose and size.
     */
    @Override public boolean m_6072_() { return false; }
    @Override protected boolean m_7341_(Entity vehicle) { return false; }
    @Override public boolean m_142535_(float distance, float mult, DamageSource source) { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6147_() { return this.f_19862_; }
    @Override protected float m_6431_(Pose pose, EntityDimensions dims) { return 3.4f; }
    @Override public int m_8085_() { return 50; }

    @Override
    public void m_6593_(Component name) {
        // After the superclass stores the new name, the bar title is refreshed from m_5446_() so
        // the two stay in step; loading a save does the same when m_8077_() holds.
        super.m_6593_(name);
        this.boss.m_6456_(m_5446_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Braced mid-slam: damage of this type only partly lands.
        if (current() == BiospiderAnimator.Action.SLAM && busy()
                && source.m_269533_(DamageTypeTags.f_268524_)) {
            amount *= 0.4f;
        }
        if (isDormant()) return super.m_6469_(source, amount);
        // While emerging it takes only a fraction of most damage.
        if (isEmerging() && !source.m_269533_(DamageTypeTags.f_268738_)) amount *= 0.15f;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) this.boss.m_8321_(!isDormant());
        if (isDormant()) return;

        if (this.m_9236_().f_46443_) {
            clientEffects();
            return;
        }

        LivingEntity target = m_5448_();
        // Published every tick so clients can resolve the target through getSyncedTarget(); a
        // missing target, or one failing m_6084_(), is sent as -1.
        this.f_19804_.m_135381_(TARGET_ID, target != null && target.m_6084_() ? target.m_19879_() : -1);

        // Enraged: it leaves a short-lived poison pool behind it as it moves.
        if (isRaging() && this.m_6084_() && f_19797_ % 24 == 0
                && this.m_20096_() && this.m_20184_().m_165925_() > 1.0E-3) {
            // The pool spawns 2.8 blocks behind it along its facing, at its own height. This
            // happens on every 24th tick while it is raging, on the ground and moving faster than
            // the 1.0E-3 horizontal threshold.
            Vec3 behind = this.m_20182_().m_82546_(forward().m_82490_(2.8));
            AreaEffectCloud pool = new AreaEffectCloud(this.m_9236_(), behind.f_82479_, this.m_20186_(), behind.f_82481_);
            pool.m_19718_(this);
            pool.m_19712_(1.6f);
            pool.m_19734_(100);
            pool.m_19740_(10);
            // With the radius 1.6 and duration 100 set just above, the per-tick change is -1.6 /
            // 100 = -0.016, so the cloud loses its whole radius over its lifetime.
            pool.m_19738_(-pool.m_19743_() / pool.m_19748_());
            pool.m_19714_(0x8CFF1A);
            pool.m_19716_(new MobEffectInstance(MobEffects.f_19614_, 50, 0));
            this.m_9236_().m_7967_(pool);
        }
    }

    /**
     * Drives the action clock. The order matters: the bar and rage checks run first, even
     * mid-emerge. Emerging then blocks everything else, a brood wave may start next, and only then
     * is the running action stepped or its end handled.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        this.boss.m_142711_(m_21223_() / m_21233_());

        float hp = m_21223_() / m_21233_();
        // Crossing half health enrages once; because enrage() begins ROAR directly, the roar
        // replaces whatever action is running, EMERGE included.
        if (!isRaging() && hp < 0.5f) enrage();

        if (isEmerging()) { runAction(); return; }    // nothing else happens while it digs out
        // A brood at two-thirds and at one-third health.
        if ((broods == 0 && hp < 0.66f || broods == 1 && hp < 0.33f) && !busy()) {
            // Each threshold is taken once and only while idle. A single hit from full health to
            // 20% starts the first wave now, making broods 1. The second condition is then already
            // true, so the next wave starts on the first idle step after that brood ends.
            broods++;
            begin(BiospiderAnimator.Action.BROOD);
        }

        // Exactly one branch runs per step. The EMERGE branch fires on the first idle step after
        // the dig-out and chains straight into ROAR with no cooldown. Any other finished action is
        // set idle and rerolls the cooldown, and only a truly idle spider counts the cooldown
        // down.
        if (busy()) {
            runAction();
        } else if (current() == BiospiderAnimator.Action.EMERGE) {
            // Finished emerging: follow up with the roar.
            noticed = true;
            introRoar = false;
            begin(BiospiderAnimator.Action.ROAR);
        } else if (current() != BiospiderAnimator.Action.NONE) {
            // A move just ended: back to idle, and the next move waits out the cooldown.
            this.f_19804_.m_135381_(ACTION_ID, 0);
            // Raging gives 14–27 ticks, otherwise 28–51; runAction makes the same roll when an
            // action finishes inside it.
            cooldown = isRaging() ? 14 + this.f_19796_.m_188503_(14) : 28 + this.f_19796_.m_188503_(24);
        } else if (cooldown > 0) {
            cooldown--;
        }
    }

    private void enrage() {
        // Reached only through the caller's isRaging() check. It sets the synced flag, recolours
        // the bar and adds a speed boost of 25% of base, then opens with a roar that replaces any
        // running action.
        this.f_19804_.m_135381_(RAGE, true);
        this.boss.m_6451_(BossEvent.BossBarColor.PURPLE);
        AttributeInstance spd = this.m_21051_(Attributes.f_22279_);
        // Skipped when a modifier with RAGE_SPEED is already on the attribute, so it is added
        // once; with a base of 0.26 the boost adds 0.065.
        if (spd != null && spd.m_22111_(RAGE_SPEED) == null) {
            spd.m_22125_(new AttributeModifier(RAGE_SPEED, "Biospider rage", 0.25,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
        cooldown = 0;
        begin(BiospiderAnimator.Action.ROAR);
    }

    // ---- behaviour -------------------------------------------------------

    private void runAction() {
        // Executes one tick of the current action. Each case fires effects on exact values of t,
        // so a beat whose tick is jumped over, as the LEAP rewind does, does not fire. Afterwards
        // busy() is checked again, because a beat may have rewritten the start tick, and if the
        // action has run out it goes idle with the usual cooldown roll.
        BiospiderAnimator.Action a = current();
        int t = ticksIn();
        LivingEntity target = m_5448_();

        // Every action except LEAP halts pathing each tick so the spider stays put while acting.
        // LEAP needs its launch velocity left alone, so it stops pathing once at t == 1 and skips
        // the slow facing.
        if (a != BiospiderAnimator.Action.LEAP) this.m_21573_().m_26573_();
        if (target != null && a != BiospiderAnimator.Action.LEAP) {
            // Early beats turn fast toward the target; later ones slew slowly.
            faceSlowly(target, t < 8 ? 9f : 2f);
        }

        switch (a) {
            case STRIKE -> {
                if (t == 1) this.m_5496_(ModSounds.SPIDER_HURT.get(), 2f, 0.7f);
                // The sweep lands at t == 9 on a point 4.2 blocks ahead with radius 2.6; through
                // the victims() distance test that reaches about 3.28 blocks from the point, the
                // square root of 2.6² + 4.
                if (t == 9) {
                    // Claw sweep in front of it.
                    Vec3 centre = this.m_20182_().m_82549_(forward().m_82490_(4.2));
                    for (LivingEntity e : victims(centre, 2.6)) {
                        // Damage is the f_22281_ attribute times rage(1.25): with 16 that is 20,
                        // or 26 when raging (16 × 1.25 × 1.3). The effect and knockback go only to
                        // targets the hit actually landed on.
                        if (hurtWith(e, (float) this.m_21133_(Attributes.f_22281_) * rage(1.25f))) {
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
                            e.m_147240_(1.6, -forward().f_82479_, -forward().f_82481_);
                        }
                    }
                    this.m_5496_(ModSounds.SPIDER_STEP.get(), 2.4f, 0.7f);
                    this.m_5496_(SoundEvents.f_12357_, 1.2f, 0.55f);
                    dust(centre, 18);
                }
            }
            case SLAM -> {
                // A rumble while the legs rise: the telegraph.
                if (t == 2) this.m_5496_(ModSounds.SPIDER_ROAR.get(), 2.2f, 1.15f);
                // The impact comes at t == 20, eighteen ticks after the telegraph sound, centred
                // 2.5 blocks ahead.
                if (t == 20) {
                    Vec3 centre = this.m_20182_().m_82549_(forward().m_82490_(2.5));
                    for (LivingEntity e : victims(centre, 5.5)) {
                        double d = Math.sqrt(e.m_20238_(centre));
                        // Damage falls off with distance from the centre and is floored at 45%: 14
                        // at the centre, 7 at 3.25 blocks, and 6.3 from about 3.58 blocks out.
                        // Raging multiplies each value by 1.3, giving 18.2 at the centre.
                        float dmg = rage(14f) * (float) Math.max(0.45, 1.0 - d / 6.5);
                        if (hurtWith(e, dmg)) {
                            // Victims are pushed straight away from the centre at 1.5 plus 0.75
                            // upward, added to their current motion.
                            Vec3 out = e.m_20182_().m_82546_(centre).m_82541_().m_82490_(1.5).m_82520_(0, 0.75, 0);
                            e.m_20256_(e.m_20184_().m_82549_(out));
                            e.f_19864_ = true;
                        }
                    }
                    this.m_5496_(ModSounds.SPIDER_SLAM.get(), 3f, 0.9f);
                    // Five rings at 1 to 5 blocks, with 6 × ring points each: 90 dust bursts of 2
                    // particles in all.
                    for (int ring = 1; ring <= 5; ring++)
                        for (int i = 0; i < ring * 6; i++) {
                            double ang = i * Math.PI * 2 / (ring * 6);
                            dust(centre.m_82520_(Math.cos(ang) * ring, 0, Math.sin(ang) * ring), 2);
                        }
                    if (this.m_9236_() instanceof ServerLevel sl)
                        sl.m_8767_(ParticleTypes.f_123813_, centre.f_82479_, centre.f_82480_ + 0.3, centre.f_82481_, 3, 1.0, 0.1, 1.0, 0);
                }
            }
            case ROAR -> {
                // The roar beat at t == 6 is also what updates roaredAt, so the goal's roar gates
                // count from the sound, not from when ROAR began.
                if (t == 6) {
                    this.m_5496_(ModSounds.SPIDER_ROAR.get(), 4f, 0.9f);
                    roaredAt = this.f_19797_;
                    // Reaches players within 20 blocks of its bounding box on each axis, skipping
                    // those for which m_7500_() or m_5833_() holds; other mobs are not affected.
                    for (Player p : this.m_9236_().m_6443_(Player.class, this.m_20191_().m_82400_(20),
                            p -> !p.m_7500_() && !p.m_5833_())) {
                        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 70, 1));
                        p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 0));
                    }
                    if (this.m_9236_() instanceof ServerLevel sl)
                        sl.m_8767_(ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 3.6, this.m_20189_(), 1, 0, 0, 0, 0);
                }
            }
            case SPIT -> {
                if (t == 2) this.m_5496_(ModSounds.SPIDER_AMBIENT.get(), 1.6f, 1.2f);
                // Fires once at t == 10 and only if a target exists then; without one, the action
                // still runs out its duration with no shot.
                if (t == 10 && target != null) {
                    AcidGlobEntity glob = new AcidGlobEntity(this.m_9236_(), this);
                    Vec3 mouth = this.m_20182_().m_82549_(forward().m_82490_(3.6)).m_82520_(0, 1.8, 0);
                    glob.m_146884_(mouth);
                    // Aims at the target's mid-height. Example: for a target 10 blocks away
                    // horizontally, the flat distance is 10, so the vertical part of the aim gains
                    // 10 × 0.18 = 1.8 to arc the glob.
                    Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(mouth);
                    double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
                    // The main glob gets the first speed and spread pair, 1.35 and 2.5; the
                    // flanking globs below are slower and looser, at 1.25 and 4.0.
                    glob.m_6686_(to.f_82479_, to.f_82480_ + flat * 0.18, to.f_82481_, 1.35f, 2.5f);
                    this.m_9236_().m_7967_(glob);
                    this.m_5496_(ModSounds.SPIDER_SPIT.get(), 2.4f, 0.85f);

                    if (isRaging()) {    // enraged: a flanking spray
                        for (int side = -1; side <= 1; side += 2) {
                            AcidGlobEntity f = new AcidGlobEntity(this.m_9236_(), this);
                            f.m_146884_(mouth);
                            // Each flank reuses the main aim turned one way, then the other, by
                            // 0.22 through m_82524_, and keeps the arc lift computed from the
                            // unturned flat distance.
                            Vec3 d2 = to.m_82524_(side * 0.22f);
                            f.m_6686_(d2.f_82479_, d2.f_82480_ + flat * 0.18, d2.f_82481_, 1.25f, 4.0f);
                            this.m_9236_().m_7967_(f);
                        }
                    }
                }
            }
            case LEAP -> {
                if (t == 1) {
                    this.m_5496_(ModSounds.SPIDER_HURT.get(), 2.2f, 0.6f);
                    this.m_21573_().m_26573_();
                }
                // Launches at t == 8 only when the goal stored leapTarget. Only the flat direction
                // and distance to that point shape the jump, so a target above or below gets the
                // same fixed 0.4 upward part.
                if (t == 8 && leapTarget != null) {
                    Vec3 to = leapTarget.m_82546_(this.m_20182_());
                    double flat = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
                    // Horizontal reach is capped at 14 blocks.
                    double span = Math.min(14.0, flat);
                    Vec3 flatDir = new Vec3(to.f_82479_, 0, to.f_82481_).m_82541_();
                    // Horizontal speed grows with distance up to the 14-block cap. At 14 blocks it
                    // is 14 × 0.095 + 0.25 = 1.58, and at 5 blocks it is 0.725. The upward part is
                    // always 0.4, so on open ground it comes down about 11 ticks later, inside the
                    // touchdown window.
                    this.m_20256_(flatDir.m_82490_(span * 0.095 + 0.25).m_82520_(0, 0.4, 0));
                    this.f_19812_ = true;
                }
                // Touchdown is accepted only for t from 13 to 23, on the ground and with
                // leapTarget still set. If it does not land in that span, no slam happens and the
                // action runs out normally.
                if (t > 12 && t < 24 && leapTarget != null && this.m_20096_()) {
                    // On touchdown, jump the clip to its landing frame. The rewind puts the next
                    // tick back inside this window, so clearing leapTarget keeps the slam to once
                    // per leap.
                    this.f_19804_.m_135381_(ACTION_START, this.f_19797_ - 18);
                    leapTarget = null;
                    // Landing hits everything within 4.5 blocks of where it came down for
                    // rage(12), which is 12 or 15.6 when raging, and shoves each victim outward at
                    // 1.1 plus 0.55 upward.
                    for (LivingEntity e : victims(this.m_20182_(), 4.5)) {
                        if (hurtWith(e, rage(12f))) {
                            e.m_20256_(e.m_20184_().m_82549_(e.m_20182_().m_82546_(this.m_20182_())
                                    .m_82541_().m_82490_(1.1).m_82520_(0, 0.55, 0)));
                            e.f_19864_ = true;
                        }
                    }
                    this.m_5496_(ModSounds.SPIDER_SLAM.get(), 2.6f, 1.05f);
                    dust(this.m_20182_(), 40);
                }
            }
            case BROOD -> {
                if (t == 2) this.m_5496_(ModSounds.SPIDER_EGG.get(), 2.2f, 0.7f);
                if (t == 10 || t == 20) this.m_5496_(ModSounds.SPIDER_SLAM.get(), 1.6f, 0.6f);
                // Spawning comes at t == 24, after the two thump sounds at 10 and 20, and only on
                // a server level.
                if (t == 24 && this.m_9236_() instanceof ServerLevel server) {
                    // Broodlings dig up in a rough ring around it.
                    int n = isRaging() ? 3 : 2;
                    double start = this.f_19796_.m_188500_() * Math.PI * 2;
                    for (int i = 0; i < n; i++) {
                        BroodlingEntity broodling = ModEntities.BROODLING.get().m_20615_(server);
                        // A failed creation, or a spot with no room, skips just that broodling, so
                        // a wave can bring fewer than n while still counting toward broods.
                        if (broodling == null) continue;
                        double ang = start + i * Math.PI * 2 / n + (this.f_19796_.m_188500_() - 0.5) * 0.6;
                        double dist = 5.0 + this.f_19796_.m_188500_() * 2.0;
                        BlockPos plant = groundNear(this.m_20185_() + Math.cos(ang) * dist,
                                this.m_20189_() + Math.sin(ang) * dist);
                        if (plant == null) continue;     // no room there
                        // Each broodling is centred on its block and faces 90° past the angle at
                        // which it was placed.
                        broodling.m_7678_(plant.m_123341_() + 0.5, plant.m_123342_(), plant.m_123343_() + 0.5,
                                (float) (ang * (180F / (float) Math.PI)) + 90.0f, 0);
                        // The broodling is set up as MOB_SUMMONED, made juvenile, run through
                        // m_21530_() and startEmerge(), and handed this spider's target before it
                        // is added to the level.
                        broodling.m_6518_(server, server.m_6436_(plant), MobSpawnType.MOB_SUMMONED, null, null);
                        broodling.makeJuvenile();
                        broodling.m_21530_();
                        broodling.startEmerge();
                        if (target != null) broodling.m_6710_(target);
                        server.m_7967_(broodling);
                        // Loose soil at each broodling's hole.
                        BlockState soil = m_9236_().m_8055_(plant.m_7495_());
                        if (!soil.m_60795_())
                            server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, soil),
                                    plant.m_123341_() + 0.5, plant.m_123342_() + 0.1, plant.m_123343_() + 0.5, 40, 0.8, 0.1, 0.8, 0.2);
                    }
                    this.m_5496_(ModSounds.INFECTION_BURST.get(), 2.2f, 0.6f);
                }
            }
            case EMERGE -> {
                // The emerge beats run only on a server level, but the introRoar flag at the end
                // is set outside that check.
                if (this.m_9236_() instanceof ServerLevel sl) {
                    // Horizontal motion is zeroed and upward motion dropped while falling is kept,
                    // so it can settle but is not pushed or lifted during the climb.
                    this.m_20334_(0, Math.min(0, this.m_20184_().f_82480_), 0);   // held in place while it digs out
                    // A ring of soil kicked up around it.
                    if (t % 3 == 0) {
                        BlockState soil = m_9236_().m_8055_(this.m_20183_().m_7495_());
                        if (!soil.m_60795_())
                            for (int i = 0; i < 6; i++) {
                                double ang = this.f_19796_.m_188500_() * Math.PI * 2, dist = 2.0 + this.f_19796_.m_188500_() * 2.5;
                                sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, soil),
                                        this.m_20185_() + Math.cos(ang) * dist, this.m_20186_() + 0.2,
                                        this.m_20189_() + Math.sin(ang) * dist, 6, 0.3, 0.1, 0.3, 0.25);
                            }
                    }
                    // Sound beats of the climb out.
                    if (t == 2) this.m_5496_(ModSounds.SPIDER_SLAM.get(), 3.5f, 0.5f);
                    if (t == 20 || t == 38) this.m_5496_(ModSounds.SPIDER_STEP.get(), 3f, 0.5f);
                    if (t == 30) {
                        this.m_5496_(ModSounds.SPIDER_HURT.get(), 3f, 0.55f);
                        sl.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 4, 2.0, 0.2, 2.0, 0);
                    }
                    if (t == 58) this.m_5496_(ModSounds.SPIDER_AMBIENT.get(), 3f, 0.6f);
                    // Breaking free shoves everything nearby away.
                    if (t == 66) {
                        // At t == 66 everything within 4.5 blocks is pushed outward at 1.2 plus
                        // 0.6 upward; unlike the LEAP landing, this deals no damage.
                        for (LivingEntity e : victims(this.m_20182_(), 4.5)) {
                            e.m_20256_(e.m_20184_().m_82549_(e.m_20182_().m_82546_(this.m_20182_())
                                    .m_82541_().m_82490_(1.2).m_82520_(0, 0.6, 0)));
                            e.f_19864_ = true;
                        }
                    }
                }
                // From t == 68 the flag stays true until the AI step starts the follow-up ROAR.
                if (t >= 68) introRoar = true;
            }
            case WEB -> {
                if (t == 2) this.m_5496_(ModSounds.SPIDER_AMBIENT.get(), 1.8f, 0.8f);
                // As with SPIT, the web is cast once, at t == 11, and only if a target exists at
                // that moment.
                if (t == 11 && target != null) {
                    this.m_5496_(ModSounds.SPIDER_WEB.get(), 2.4f, 0.8f);
                    webAround(target);
                }
            }
            case EGGS -> {
                if (t == 4) this.m_5496_(ModSounds.SPIDER_EGG.get(), 2f, 0.6f);
                // There are three lay attempts per EGGS, at t 12, 21 and 30, so up to three sacs
                // per action.
                if (t == 12 || t == 21 || t == 30) {
                    if (this.m_9236_() instanceof ServerLevel server) {
                        // A free spot on solid ground somewhere behind it.
                        Vec3 behind = this.m_20182_().m_82546_(forward().m_82490_(3.2));
                        double ang = this.f_19796_.m_188500_() * Math.PI * 2;
                        // Each attempt picks a point 2.2 blocks, at a random angle, from a spot
                        // 3.2 blocks behind it, at its own height.
                        BlockPos at = BlockPos.m_274561_(behind.f_82479_ + Math.cos(ang) * 2.2, this.m_20186_(), behind.f_82481_ + Math.sin(ang) * 2.2);
                        // Scans six heights from 2 above to 3 below, top first, and takes the
                        // first block that passes m_247087_() over a block with a sturdy top face.
                        // The break keeps each attempt to one sac, and when nothing matches, no
                        // sac is laid.
                        for (int dy = 2; dy >= -3; dy--) {
                            BlockPos p = at.m_6630_(dy);
                            if (m_9236_().m_8055_(p).m_247087_()
                                    && m_9236_().m_8055_(p.m_7495_()).m_60783_(m_9236_(), p.m_7495_(), Direction.UP)) {
                                m_9236_().m_46597_(p, ModBlocks.EGG_SAC.get().m_49966_());
                                server.m_8767_(ParticleTypes.f_123753_, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 18, 0.3, 0.3, 0.3, 0.1);
                                this.m_5496_(ModSounds.ACID_SPLASH.get(), 1.2f, 0.8f);
                                break;
                            }
                        }
                    }
                }
            }
            case FRENZY -> {
                if (t == 1 || t == 13) this.m_5496_(ModSounds.SPIDER_HURT.get(), 2f, 0.85f + this.f_19796_.m_188501_() * 0.1f);
                // The swipes come at t == 6 and t == 19; the goal only chooses FRENZY while
                // raging.
                if (t == 6 || t == 19) {
                    // Two swipes; the second throws its victims much harder.
                    Vec3 centre = this.m_20182_().m_82549_(forward().m_82490_(4.0));
                    for (LivingEntity e : victims(centre, 2.8)) {
                        // Each swipe deals 0.85 times the f_22281_ attribute, 13.6 with a base of
                        // 16, and does not pass through rage(); knockback is 0.7 on the first
                        // swipe and 1.8 on the second.
                        if (hurtWith(e, (float) this.m_21133_(Attributes.f_22281_) * 0.85f)) {
                            e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 1));
                            e.m_147240_(t == 19 ? 1.8 : 0.7, -forward().f_82479_, -forward().f_82481_);
                        }
                    }
                    this.m_5496_(ModSounds.SPIDER_STEP.get(), 2.6f, 0.75f);
                    dust(centre, 14);
                }
            }
            default -> { }
        }

        if (!busy()) {
            this.f_19804_.m_135381_(ACTION_ID, 0);
            cooldown = isRaging() ? 14 + this.f_19796_.m_188503_(14) : 28 + this.f_19796_.m_188503_(24);
        }
    }

    @Override
    public void startNaturalArrival() {
        // Enters the dormant wait through beginArrival(-1) and calls m_6842_(true); onArrivalWake
        // undoes the latter with false.
        beginArrival(-1);
        this.m_6842_(true);
    }

    /** Dust of the ground under a point, thrown up in as many particles as the count. */
    private void dust(Vec3 at, int count) {
        // Takes the block one below the block containing the point, so a point at ground level
        // samples the surface it stands on; nothing is thrown off a server level or when
        // m_60795_() holds for that block.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        BlockState ground = sl.m_8055_(BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_).m_7495_());
        if (ground.m_60795_()) return;
        sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123814_, ground), at.f_82479_, at.f_82480_ + 0.1, at.f_82481_,
                count, 0.4, 0.05, 0.4, 0.05);
    }

    /**
     * Values handed to the arrival logic in the superclass: 20 for waking, 10 for sneaking, and a
     * damage factor of zero.
     */
    @Override protected double arrivalWakeRange() { return 20.0; }
    @Override protected double arrivalSneakRange() { return 10.0; }
    @Override protected int arrivalEmergeTicks() { return 0; }    // it runs its own emerge sequence (runAction)
    @Override protected float arrivalDamageFactor() { return 0f; }
    /**
     * A disturbed wake and an undisturbed one lead to the same reveal and EMERGE, whose follow-up
     * roar then sets noticed.
     */
    @Override protected void onArrivalWake(boolean disturbed) {
        this.m_6842_(false);
        startEmerge();
    }

    // Not pickable while dormant.
    @Override
    public boolean m_6087_() { return !isDormant() && super.m_6087_(); }

    // Fully buried while dormant.
    @Override
    public float buriedOverride(float partialTick) {
        return isDormant() ? 1.0f : 0.0f;
    }

    /** While waiting to arrive: a rhythmic ground tremor and rumble, and a slow,
     *  capped spread of hive biomass onto nearby ground (if mob griefing allows). */
    @Override
    protected void arrivalWaitTick(int ticks) {
        // Each entity gets its own beat length of 96 to 118 ticks from its id modulo 23, so
        // several buried spiders do not pulse in step. Example: id 50 gives 50 % 23 = 4, a
        // 100-tick period.
        final int period = 96 + (m_19879_() % 23);
        if (m_9236_().f_46443_) {
            // The client side only feels and sees the beats. It gets a tremor on the beat and a
            // lighter one two ticks later, and on about one tick in six a dust particle within ±4
            // blocks over the spot groundAbove() finds.
            if (ticks % period == 0) ClientRenderHooks.tremor(m_20182_(), 0.38f, 48f);
            if (ticks % period == 2) ClientRenderHooks.tremor(m_20182_(), 0.22f, 48f);   // a second, lighter heave
            if (f_19796_.m_188503_(6) == 0) {                                            // dust shaken loose above it
                BlockPos under = groundAbove();
                BlockState soil = m_9236_().m_8055_(under.m_7495_());
                if (!soil.m_60795_())
                    m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123814_, soil),
                            under.m_123341_() + (f_19796_.m_188500_() - 0.5) * 8, under.m_123342_() + 0.05, under.m_123343_() + (f_19796_.m_188500_() - 0.5) * 8,
                            0, 0, 0);
            }
            return;
        }
        // On the server, the same beat plays the slam, with a one-in-three chance of a roar as
        // well.
        if (ticks % period == 0) {                // a low slam on each beat
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.SPIDER_SLAM.get(), SoundSource.HOSTILE, 2.5f, 0.45f);
            if (f_19796_.m_188503_(3) == 0)       // sometimes with a distant roar
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), ModSounds.SPIDER_ROAR.get(), SoundSource.HOSTILE, 3.0f, 0.5f + f_19796_.m_188501_() * 0.08f);
        }
        // Biomass spread runs once every 50 ticks, at offset 25, until 28 blocks have been
        // converted, and only when the mob-griefing event allows it.
        if (ticks % 50 == 25 && creep < 28 && ForgeEventFactory.getMobGriefingEvent(m_9236_(), this)) {
            // Picks one random block within ±10 blocks horizontally and from 2 below to 3 above
            // its position. Only a block in one of the two tags, with m_60795_() holding for the
            // block above it, is converted; a miss costs just that attempt.
            BlockPos pos = m_20183_().m_7918_(f_19796_.m_188503_(21) - 10, f_19796_.m_188503_(6) - 2, f_19796_.m_188503_(21) - 10);
            BlockState on = m_9236_().m_8055_(pos);
            if ((on.m_204336_(BlockTags.f_13061_) || on.m_204336_(BlockTags.f_144274_)) && m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                m_9236_().m_46597_(pos, ModBlocks.HIVE_BIOMASS.get().m_49966_());
                ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123753_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5, 6, 0.3, 0.02, 0.3, 0.02);
                // Only successful conversions count, and the count is saved as Creep, so the
                // 28-block cap holds across reloads.
                creep++;
            }
        }
    }

    private BlockPos groundAbove() {
        // Climbs at most six blocks from its own position until it reaches a block for which
        // m_60795_() holds; if none does within six steps, the position six above is returned.
        BlockPos p = m_20183_();
        for (int i = 0; i < 6 && !m_9236_().m_8055_(p).m_60795_(); i++) p = p.m_7494_();
        return p;
    }

    /** Starts the emerge sequence; it is made persistent so it cannot despawn mid-fight. */
    public void startEmerge() {
        // Persistence is set before the action starts, and begin() replaces whatever action was
        // current.
        this.m_21530_();
        begin(BiospiderAnimator.Action.EMERGE);
    }

    public boolean isEmerging() {
        // True only during the duration ticks of EMERGE. After that, current() still reads EMERGE
        // until the AI step swaps in ROAR, but this already reports false.
        return current() == BiospiderAnimator.Action.EMERGE && busy();
    }

    /** A spawn spot near (x, z): two free blocks over a solid top face, searched from
     *  3 above to 4 below its own height. {@code null} when there is none. */
    private BlockPos groundNear(double x, double z) {
        // Heights are searched top-down from 3 above to 4 below its own height, so when several
        // qualify, the highest one is returned.
        BlockPos col = BlockPos.m_274561_(x, this.m_20186_(), z);
        for (int dy = 3; dy >= -4; dy--) {
            BlockPos p = col.m_6630_(dy);
            if (m_9236_().m_8055_(p).m_60812_(m_9236_(), p).m_83281_()
                    && m_9236_().m_8055_(p.m_7494_()).m_60812_(m_9236_(), p.m_7494_()).m_83281_()
                    && m_9236_().m_8055_(p.m_7495_()).m_60783_(m_9236_(), p.m_7495_(), Direction.UP)) {
                return p;
            }
        }
        return null;
    }

    private void webAround(LivingEntity target) {
        // Server-only: draws a silk line, places up to six silk blocks around the target, applies
        // the effect and records the cast.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // Line of silk from the maw to the target.
        Vec3 mouth = this.m_20182_().m_82549_(forward().m_82490_(3.4)).m_82520_(0, 1.8, 0);
        Vec3 to = target.m_20182_().m_82520_(0, 0.6, 0);
        // The 13 points run from i = 0 to 12, so both ends of the line get particles.
        for (int i = 0; i <= 12; i++) {
            Vec3 p = mouth.m_165921_(to, i / 12.0);
            server.m_8767_(ParticleTypes.f_123796_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.05, 0.05, 0.05, 0);
        }
        BlockPos c = target.m_20183_();
        int webbed = 0;
        // The box spans 3 × 2 × 3 blocks, 18 positions from the target's block, up one and out one
        // on each side. The two centre-column positions are always tried, and each of the others
        // is tried on a one-in-three roll.
        for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-1, 0, -1), c.m_7918_(1, 1, 1))) {
            boolean centre = p.m_123341_() == c.m_123341_() && p.m_123343_() == c.m_123343_();
            if (centre || this.f_19796_.m_188503_(3) == 0) {
                // Only positions where m_60795_() holds are filled, and filling stops at six, so
                // near the cap the box's iteration order decides which blocks get silk.
                if (m_9236_().m_8055_(p).m_60795_() && webbed < 6) {
                    m_9236_().m_46597_(p, ModBlocks.SPIDER_SILK.get().m_49966_());
                    webbed++;
                }
            }
        }
        // The effect and the webAt stamp happen even when no block could be placed.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
        webAt = this.f_19797_;
    }

    // ---- helpers ---------------------------------------------------------

    /** Enraged, the blows land harder. */
    private float rage(float base) { return isRaging() ? base * 1.3f : base; }

    /**
     * Builds a damage source from this entity and returns whether the target accepted the hit;
     * callers apply effects and knockback only when it did.
     */
    private boolean hurtWith(LivingEntity target, float amount) {
        return target.m_6469_(m_269291_().m_269333_(this), amount);
    }

    private List<LivingEntity> victims(Vec3 centre, double r) {
        // Searches a box r blocks out horizontally and 2.5 vertically, then keeps entities whose
        // 3D distance squared is under r² + 4, so r = 2.6 reaches about 3.28 blocks. It skips
        // itself, entities failing m_6084_(), any InfectedMonster, and players for which m_7500_()
        // or m_5833_() holds.
        return this.m_9236_().m_6443_(LivingEntity.class,
                new AABB(centre, centre).m_82377_(r, 2.5, r),
                e -> e != this && e.m_6084_() && !(e instanceof InfectedMonster)
                        && e.m_20238_(centre) < r * r + 4.0
                        && !(e instanceof Player p && (p.m_7500_() || p.m_5833_())));
    }

    private Vec3 forward() {
        // A direction built with pitch 0 from f_20883_, the angle faceSlowly steers; strikes, the
        // spit and web mouth, pools and drips are all placed along it.
        return Vec3.m_82498_(0.0f, this.f_20883_);
    }

    /** Turns toward the target at a limited rate instead of snapping. */
    private void faceSlowly(LivingEntity target, float maxTurn) {
        // The bearing to the target in degrees, shifted by 90 to match how f_20883_ is measured.
        float desired = (float) (Mth.m_14136_(target.m_20189_() - this.m_20189_(), target.m_20185_() - this.m_20185_()) * (180F / (float) Math.PI)) - 90.0F;
        // The body turns at most maxTurn degrees per call: from 0 toward 30 at 9 per tick, it
        // reads 9, 18, 27, then 30. The head value f_20885_ follows at up to 20 per call.
        this.f_20883_ = Mth.m_14148_(this.f_20883_, desired, maxTurn);
        this.m_146922_(this.f_20883_);
        this.f_20885_ = Mth.m_14148_(this.f_20885_, desired, 20f);
    }

    // ---- fight goal ------------------------------------------------------

    /** The boss fight: chases the target and picks moves by distance, facing and timers. */
    private final class BossFightGoal extends Goal {
        /**
         * Declares the MOVE and LOOK flags for the goal selector.
         */
        BossFightGoal() { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean m_8036_() {
            LivingEntity t = m_5448_();
            return t != null && t.m_6084_();
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8041_() {
            // Pathing is halted as well, so it does not keep walking toward a target it has
            // dropped.
            m_21573_().m_26573_();
            // Fight over: the next target gets a fresh notice.
            noticed = false;
        }

        @Override
        public void m_8037_() {
            LivingEntity t = m_5448_();
            // Movement and move choice are both frozen while an action runs, and on the tick it
            // ends, until the entity's own step has set it back to idle and started the cooldown.
            // Actions steer themselves in runAction.
            if (t == null || busy() || current() != BiospiderAnimator.Action.NONE) return;
            // Looks at the target at up to 20 degrees per tick on both axes, before any move
            // choice.
            m_21563_().m_24960_(t, 20f, 20f);
            if (!noticed) {
                noticed = true;
                // The first notice opens with a roar, unless it roared recently.
                if (f_19797_ - roaredAt > 400) {
                    begin(BiospiderAnimator.Action.ROAR);
                    return;
                }
            }

            double dist = Math.sqrt(BiospiderEntity.this.m_20280_(t));
            boolean sees = m_21574_().m_148306_(t);

            // Chase from range; up close, stop and turn to face.
            if (dist > 4.5) {
                // Path speed is 1.25 beyond 12 blocks and 1.0 from 4.5 to 12; inside 4.5 it stands
                // still and turns 8 degrees per tick.
                m_21573_().m_5624_(t, dist > 12 ? 1.25 : 1.0);
            } else {
                m_21573_().m_26573_();
                faceSlowly(t, 8f);
            }

            // With the cooldown at zero but no branch below matching, nothing starts and the
            // ladder is tried again on the next tick.
            if (cooldown > 0 || !sees) return;      // no new move while on cooldown or without line of sight
            // Absolute wrapped angle between its facing and the direction to the target, from 0 to
            // 180 degrees; STRIKE needs it under 40.
            float bearing = Math.abs(Mth.m_14177_((float) (Mth.m_14136_(t.m_20189_() - m_20189_(), t.m_20185_() - m_20185_()) * (180F / (float) Math.PI)) - 90.0F - f_20883_));

            // Counts valid victims within 5.5 blocks of its own position, using the same filter as
            // the hits.
            int crowd = victims(m_20182_(), 5.5).size();

            // Crowded, or now and then at close range: slam.
            if (crowd >= 3 || dist < 5.0 && f_19796_.m_188503_(4) == 0) {
                // Branches are tried top to bottom and the first match wins. Example: a lone
                // target 8 blocks away and in sight gets no SLAM and no STRIKE. WEB has a
                // one-in-four chance if 260 ticks have passed, then EGGS is tried on its own
                // timer. LEAP does not apply under 9 blocks, so SPIT is the usual pick.
                begin(BiospiderAnimator.Action.SLAM);
            } else if (dist < 6.2 && bearing < 40f) {
                // In reach and in front, a raging spider makes this a coin flip between FRENZY and
                // STRIKE.
                begin(isRaging() && f_19796_.m_188503_(2) == 0
                        ? BiospiderAnimator.Action.FRENZY : BiospiderAnimator.Action.STRIKE);
            } else if (dist > 6.0 && dist < 18.0 && f_19797_ - webAt > 260 && f_19796_.m_188503_(4) == 0) {
                begin(BiospiderAnimator.Action.WEB);
            } else if (f_19797_ - eggsAt > (isRaging() ? 500 : 800) && f_19796_.m_188503_(5) == 0) {
                // The EGGS timer is stamped when the move is chosen, and this branch has no
                // distance condition.
                eggsAt = f_19797_;
                begin(BiospiderAnimator.Action.EGGS);
            } else if (dist > 9.0 && dist < 16.0 && m_20096_() && f_19796_.m_188503_(isRaging() ? 2 : 3) == 0) {
                // The landing point is the target's position at this moment; the target's later
                // movement does not change it.
                leapTarget = t.m_20182_();
                begin(BiospiderAnimator.Action.LEAP);
            } else if (dist > 7.0 && dist < 28.0) {
                // This branch has no random roll or timer, so it takes whatever the branches above
                // pass over between 7 and 28 blocks.
                begin(BiospiderAnimator.Action.SPIT);
            } else if (isRaging() && f_19797_ - roaredAt > 500 && f_19796_.m_188503_(6) == 0) {
                // The enraged filler roar comes last, gated by 500 ticks since the last roar beat
                // and a one-in-six roll.
                begin(BiospiderAnimator.Action.ROAR);
            }
        }
    }

    // ---- client effects --------------------------------------------------

    private void clientEffects() {
        // While f_20919_, the counter m_6153_ increases, is above zero, only the three rising
        // particles per tick are drawn.
        if (this.f_20919_ > 0) {
            for (int i = 0; i < 3; i++)
                this.m_9236_().m_7106_(ParticleTypes.f_123753_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 4, this.m_20186_() + 1.0 + this.f_19796_.m_188500_() * 2,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 4, 0, 0.1, 0);
            return;
        }
        // Raging adds particles above the body on about one tick in three, and raises the drip
        // chance from one in five to one in two.
        if (isRaging() && this.f_19796_.m_188503_(3) == 0)
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3,
                    this.m_20186_() + 3.2, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3, 0, 0.03, 0);
        // Drips from the maw.
        if (this.f_19796_.m_188503_(isRaging() ? 2 : 5) == 0) {
            Vec3 mouth = this.m_20182_().m_82549_(forward().m_82490_(3.4)).m_82520_(0, 1.7, 0);
            this.m_9236_().m_7106_(ParticleTypes.f_123753_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 0, -0.05, 0);
        }
    }

    // ---- death -----------------------------------------------------------

    @Override
    public void m_6667_(DamageSource source) {
        // The burst and the sound are produced here; m_5592_ returns null, so no other death sound
        // is supplied.
        super.m_6667_(source);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123753_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                    120, 2.0, 1.0, 2.0, 0.3);
            server.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.SPIDER_DEATH.get(), SoundSource.HOSTILE, 4.0f, 1.0f);
        }
    }

    protected void m_6153_() {
        // Counts 60 ticks, three seconds, before removal; the m_213877_() check keeps the
        // broadcast and the removal to a single time.
        this.f_20919_++;
        if (this.f_20919_ >= 60 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    // ---- save + sound + animator hooks -----------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the brood count, rage and creep are written; the action, cooldown and move timers
        // start from their initial values after a reload.
        super.m_7380_(tag);
        tag.m_128405_("Broods", broods);
        tag.m_128379_("Rage", isRaging());
        tag.m_128405_("Creep", creep);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Creep is read first, then visibility is set from isDormant() after the superclass read,
        // so it matches the loaded dormancy.
        super.m_7378_(tag);
        this.creep = tag.m_128451_("Creep");
        this.m_6842_(isDormant());     // invisible while dormant
        broods = tag.m_128451_("Broods");
        // A saved Rage sets the synced flag directly rather than calling enrage(); the bar title
        // is refreshed when m_8077_() holds.
        if (tag.m_128471_("Rage")) this.f_19804_.m_135381_(RAGE, true);
        if (m_8077_()) this.boss.m_6456_(m_5446_());
    }

    /**
     * Fixed values for the client model hooks: model "biospider", clip "idle", no death tilt.
     */
    @Override
    public String modelName() { return "biospider"; }

    @Override
    public String animationClip() { return "idle"; }

    @Override
    public float deathTilt() { return 0f; }

    @Override
    protected SoundEvent m_7515_() { return ModSounds.SPIDER_AMBIENT.get(); }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.SPIDER_HURT.get(); }

    @Override
    protected SoundEvent m_5592_() { return null; }   // the death sound is played in m_6667_

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Plays the spider step at volume 0.9 with a pitch from 0.85 to 1.15, whatever block was
        // stepped on.
        this.m_5496_(ModSounds.SPIDER_STEP.get(), 0.9f, 0.85f + this.f_19796_.m_188501_() * 0.3f);
    }

    /**
     * A fixed volume of 2.5; the next override spreads the pitch from 0.92 to 1.08.
     */
    @Override
    protected float m_6121_() { return 2.5f; }

    @Override
    public float m_6100_() { return 0.92f + this.f_19796_.m_188501_() * 0.16f; }
}
