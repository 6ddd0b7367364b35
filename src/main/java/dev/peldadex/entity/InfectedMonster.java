package dev.peldadex.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Base for hive monsters with the shared arrival behavior: a mob can start
 * dormant in the ground, wakes when hit or when an intruder comes close, then
 * emerges. Dormant mobs take reduced damage.
 */
public abstract class InfectedMonster extends Monster implements PeldadexCreature {
    /**
     * STATE, ACTION and ARRIVAL are registered with a default of 0 in the data-definition override
     * below, so a fresh mob starts idle, with no action and fully active rather than dormant.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(InfectedMonster.class, EntityDataSerializers.f_135028_);
    /** Bumped by triggerAction(); clients react to the change. */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(InfectedMonster.class, EntityDataSerializers.f_135028_);
    /** 0 = alive and active, 1 = dormant in the ground, 2 = bursting out. */
    private static final EntityDataAccessor<Integer> ARRIVAL =
            SynchedEntityData.m_135353_(InfectedMonster.class, EntityDataSerializers.f_135028_);

    /** Client side: the ACTION counter value we last reacted to. */
    private int actionSeen = -1;
    /** Tick at which the last action was triggered. */
    private int actionTick = -1000;
    /** Tick at which the current arrival phase began. */
    private int arrivalStart;
    /** Server side: ticks to wait underground before waking; -1 = until disturbed. */
    private int arrivalLimit = -1;
    /** Server side: ticks spent underground so far. */
    private int arrivalWaited;

    protected InfectedMonster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(STATE, 0);
        f_19804_.m_135372_(ACTION, 0);
        f_19804_.m_135372_(ARRIVAL, Arrival.NONE);
    }

    /** 0 = idle, 1 = chasing a live target. */
    public int getAnimState() {
        return f_19804_.m_135370_(STATE);
    }

    public void setAnimState(int state) {
        if (getAnimState() != state) {
            f_19804_.m_135381_(STATE, state);
        }
    }

    /** Counter bumped by triggerAction(). */
    @Override
    public int getActionCounter() {
        return f_19804_.m_135370_(ACTION);
    }

    public void triggerAction() {
        // 16-bit rollover; clients only compare for a change, so wraparound is safe.
        f_19804_.m_135381_(ACTION, (getActionCounter() + 1) & 0xFFFF);
        // This is the server's own timestamp. Clients set actionTick themselves when they see the
        // counter change in the tick method.
        actionTick = f_19797_;
    }

    public int ticksSinceAction() {
        // Before any action this returns tickCount + 1000, so a new mob reads as long past its
        // last action. For example, at tick 0 it returns 1000.
        return f_19797_ - actionTick;
    }

    // -- arrival ----------------------------------------

    /** 0 = not arriving, 1 = dormant, 2 = bursting out of the ground. */
    public int arrivalPhase() {
        return f_19804_.m_135370_(ARRIVAL);
    }

    public boolean isDormant() {
        return arrivalPhase() == Arrival.WAIT;
    }

    public boolean isArriving() {
        return arrivalPhase() != Arrival.NONE;
    }

    /** Ticks since the current arrival phase began. */
    public float arrivalTime(float partial) {
        // Both sides reset arrivalStart on every phase change, so this restarts from 0 at each
        // phase.
        return f_19797_ - arrivalStart + partial;
    }

    /**
     * Arrival tuning. Subclasses can override for other wake ranges, longer
     * emerges, or to disable self-waking.
     */
    protected double arrivalWakeRange() {
        return 10.0;
    }

    protected double arrivalSneakRange() {
        return 4.0;
    }

    protected int arrivalEmergeTicks() {
        return 40;
    }

    /** Multiplier for damage taken while dormant, unless the source bypasses invulnerability. */
    protected float arrivalDamageFactor() {
        return 0.5F;
    }

    /** Whether this mob wakes on its own once its wait limit runs out. */
    protected boolean arrivalSelfWake() {
        return true;
    }

    /** Should the waiting mob stir awake? Default: an intruder in range, or the wait limit ran out. */
    protected boolean arrivalShouldWake(LivingEntity sighted, int waited) {
        // A limit of -1 never self-wakes, and a limit of 0 wakes on the next check. Neither
        // applies when arrivalSelfWake() is false.
        return sighted != null || (arrivalLimit >= 0 && waited >= arrivalLimit && arrivalSelfWake());
    }

    /** Per-tick hook while dormant; runs on both sides. */
    protected void arrivalWaitTick(int time) {}

    /** Per-tick hook while bursting out; runs on both sides. */
    protected void arrivalEmergeTick(int time) {}

    /** Server hook: the mob just woke up. */
    protected void onArrivalWake(boolean struck) {}

    /** Server hook: the emerge finished; the mob is now fully alive. */
    protected void onArrivalDone() {}

    /** Server hook: a dormant mob just took a hit. Default: wake and burst out. */
    protected void onDormantHit(DamageSource source, float amount) {
        wake(true);
    }

    /**
     * Transitions to {@link #arrivalPhase() phase 2}: the mob starts emerging
     * from the ground. Server side only — the phase syncs to clients.
     */
    public void wake(boolean struck) {
        // Does nothing unless the mob is dormant and on the server, so repeated hits or calls are
        // harmless.
        if (!isDormant() || m_9236_().f_46443_) return;
        setArrival(Arrival.EMERGE);
        onArrivalWake(struck);
        // A zero or negative emerge length skips phase 2 and goes straight back to active.
        if (arrivalEmergeTicks() <= 0) {
            finishArrival();
        }
    }

    /** Phase 2 done: the mob is fully active. */
    private void finishArrival() {
        setArrival(Arrival.NONE);
        onArrivalDone();
    }

    private void setArrival(int phase) {
        f_19804_.m_135381_(ARRIVAL, phase);
        arrivalStart = f_19797_;
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (ARRIVAL.equals(key) && m_9236_().f_46443_) {
            // Server's tick count can differ from the client's; anchor the clock locally.
            arrivalStart = f_19797_;
        }
    }

    private void tickArrival() {
        // With a partial of 0 the float holds a whole tick count, so the cast drops nothing.
        int time = (int) arrivalTime(0);
        if (isDormant()) {
            arrivalWaitTick(time);
            // Wake checks run once every 10 ticks, spread over ticks by entity id so a buried
            // group doesn't all check on the same tick. The limit therefore counts in steps of 10:
            // a limit of 25 wakes at the third check, when 30 ticks have been counted.
            if (m_9236_().f_46443_ || f_19797_ % 10 != m_19879_() % 10) return;
            arrivalWaited += 10;
            LivingEntity sighted = Arrival.intruder(this,
                    arrivalWakeRange(), arrivalSneakRange(), Arrival::hiveFoe);
            if (arrivalShouldWake(sighted, arrivalWaited)) {
                wake(false);
                // Nearby dormant mobs of the same kind wake on their next check.
                for (InfectedMonster neighbor : m_9236_().m_6443_(
                        getClass(), m_20191_().m_82377_(8, 3, 8),
                        entity -> entity != this && entity.isDormant())) {
                    // A limit of 0 wakes them only through the self-wake rule, so neighbors whose
                    // class disables self-waking stay buried. getClass() limits this to the exact
                    // same class within an 8 by 3 by 8 box.
                    neighbor.arrivalLimit = 0;
                }
                if (sighted != null) m_6710_(sighted);
            }
        } else if (arrivalPhase() == Arrival.EMERGE) {
            arrivalEmergeTick(time);
            // Only the server ends the emerge. Clients just follow the synced phase and keep
            // running the emerge hook until then.
            if (!m_9236_().f_46443_ && time >= arrivalEmergeTicks()) {
                finishArrival();
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Dormant mobs take reduced damage and wake when struck.
        boolean wasDormant = isDormant() && !source.m_269533_(DamageTypeTags.f_268738_);
        if (wasDormant) {
            // The reduced amount is both applied and passed on to onDormantHit().
            amount *= arrivalDamageFactor();
        }
        boolean result = super.m_6469_(source, amount);
        // The mob wakes only if it survived the hit. It also wakes when the damage was rejected
        // but had a source entity or is in the second checked tag.
        if (wasDormant && m_6084_() && !m_9236_().f_46443_
                && (result || source.m_7639_() != null || source.m_269533_(DamageTypeTags.f_268415_))) {
            onDormantHit(source, amount);
        }
        return result;
    }

    // -- burrowed immobility --------------------------------
    // Arriving mobs are immobile and can't be pushed; dormant ones aren't
    // seen as enemies.

    @Override
    protected boolean m_6107_() {
        // Reports the mob as immobile for the whole arrival, both dormant and emerging.
        return isArriving() || super.m_6107_();
    }

    @Override
    public boolean m_142066_() {
        return !isDormant() && super.m_142066_();
    }

    @Override
    public boolean m_6094_() {
        return !isArriving() && super.m_6094_();
    }

    @Override
    public void startNaturalArrival() {
        beginArrival(-1);
    }

    @Override
    public float[] arrivalOffset(float partial) {
        // No offset by default.
        return null;
    }

    /** No cocoon by default. */
    @Override
    public float cocoon(float partial) {
        return 0;
    }

    /** Dormant mobs only despawn beyond 96 blocks from the nearest player. */
    @Override
    public boolean m_6785_(double distanceSq) {
        // The argument is a squared distance, hence 96 squared (9216).
        return isDormant() ? distanceSq > 96.0 * 96.0 : super.m_6785_(distanceSq);
    }

    @Override
    public void m_8032_() {
        if (isArriving()) return; // silent while buried or emerging
        super.m_8032_();
    }

    /** Arms a dormant arrival; {@code waitTicks} is how long before it self-wakes (-1 = only when disturbed). */
    public void beginArrival(int waitTicks) {
        arrivalLimit = waitTicks;
        arrivalWaited = 0;
        setArrival(Arrival.WAIT);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Arrival state is only saved while arriving; reloaded mobs come back dormant.
        if (isArriving()) {
            tag.m_128405_("Arrival", arrivalPhase());
            tag.m_128405_("ArrivalLimit", arrivalLimit);
            tag.m_128405_("ArrivalWaited", arrivalWaited);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0, so mobs saved while active load as active.
        int phase = tag.m_128451_("Arrival");
        if (phase != 0) {
            arrivalLimit = tag.m_128451_("ArrivalLimit");
            arrivalWaited = tag.m_128451_("ArrivalWaited");
            // Any saved arrival, including phase 2, restarts as dormant with a fresh phase clock.
            f_19804_.m_135381_(ARRIVAL, Arrival.WAIT);
            arrivalStart = f_19797_;
            if (phase == Arrival.EMERGE) arrivalLimit = 0; // mid-burst: wake again on the next check
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isArriving() && m_6084_()) {
            tickArrival();
        }
        if (m_9236_().f_46443_) {
            int actions = getActionCounter();
            if (actions != actionSeen) {
                // The first value seen (actionSeen is -1) only records the counter. A mob loading
                // in on a client doesn't replay an action that happened earlier.
                if (actionSeen >= 0) actionTick = f_19797_;
                actionSeen = actions;
            }
        } else if (!isArriving()) {
            // A target that is set but dead still counts as idle.
            setAnimState(m_5448_() != null && m_5448_().m_6084_() ? COMBAT : IDLE);
        }
    }

    /** True while clearly traveling across the ground. */
    public boolean isMovingVisibly() {
        double dx = m_20185_() - f_19854_;
        double dz = m_20189_() - f_19856_;
        // 0.0004 is 0.02 squared, so this means more than 0.02 blocks of horizontal movement since
        // the last tick.
        return dx * dx + dz * dz > 0.0004;
    }

    protected void registerHiveTargets(int basePriority) {
        // Lower numbers run first. Retaliation is fixed at 1, so basePriority should be above 1 to
        // keep it ahead. Hits from other infected mobs don't start retaliation.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, InfectedMonster.class).m_26044_());
        this.f_21346_.m_25352_(basePriority, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(basePriority + 1, new NearestAttackableTargetGoal<>(this, BiobotEntity.class, true));
        this.f_21346_.m_25352_(basePriority + 1, new NearestAttackableTargetGoal<>(this, MinerBotEntity.class, true));
        // Villagers are the only targets picked without the line-of-sight requirement.
        this.f_21346_.m_25352_(basePriority + 2, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(basePriority + 2, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    protected void registerWander(int basePriority) {
        // Floating is fixed at priority 0, so basePriority should be at least 1.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(basePriority, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(basePriority + 1, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(basePriority + 2, new RandomLookAroundGoal(this));
    }

    /** The hive doesn't infight: infected mobs are allied to each other. */
    @Override
    public boolean m_7307_(Entity entity) {
        // This applies to any InfectedMonster subclass, not just the same type.
        return entity instanceof InfectedMonster || super.m_7307_(entity);
    }

    /** Infected mobs only attack outsiders. */
    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof InfectedMonster) && super.m_6779_(target);
    }
}
