/*
 * Runs the rifle mutant from dormant sac to gunfight. The parent class's arrival hooks handle
 * waking, the tear at emerge tick 26 and the first reload. After that, GunfightGoal chooses each
 * tick whether to chase, retreat, hold, bash or aim. The goal and the server tick share the ammo,
 * reload, cooldown, aimTicks and bash counters: the goal sets them and the tick counts them down.
 * Each action writes the synced MOVE value and then calls triggerAction, so animationClip can
 * choose which one-shot clip to play and for how long.
 */
package dev.peldadex.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The rifle-armed mutant: it hatches from a sac, keeps its distance and <b>shoots</b> in bursts
 * with a magazine and reload, backs off when approached and switches to a bash when the target
 * is right on top of it.
 */
public class MutantEntity extends InfectedMonster {

    /** Rifle magazine before a reload. */
    public static final int MAG = 6;
    /** Reload duration (ticks). */
    public static final int RELOAD = 52;

    /**
     * Starts full, but onArrivalDone empties it, and it is refilled only on the tick that reload
     * reaches zero.
     */
    private int ammo = MAG;
    /**
     * Ticks left until the magazine refills. While it is nonzero, aiming, shooting and the hurt
     * stagger are all blocked, and the tick forces anim state 2.
     */
    private int reload;
    /**
     * Shared gap after a shot or a bash, lowered by one each server tick. Both actions wait for it
     * to reach zero.
     */
    private int cooldown;
    /**
     * Counts consecutive ticks in which the target is visible, the body is aligned and no reload
     * is running. A shot needs more than 14, so the wind-up lasts at least 15 ticks.
     */
    private int aimTicks;
    /**
     * Bash phase: 0 means idle. The goal sets it to 1, the tick advances it, the hit is checked
     * when it reaches 8, and it resets once it passes 20.
     */
    private int bash;
    /**
     * The goal starts a bash under 2.4 blocks (BASH + 0.4). The hit still lands within 3.2 blocks,
     * so the squared distance is compared with 10.24.
     */
    private static final int BASH = 2;
    /** Current forced-move clip: 0 hurt (stagger), 1 fire, 2 bash. */
    private static final EntityDataAccessor<Integer> MOVE =
            SynchedEntityData.m_135353_(MutantEntity.class,
                    EntityDataSerializers.f_135028_);
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default 0 selects the stagger clip, but animationClip only shows it within 12 ticks
        // of a triggerAction call.
        this.f_19804_.m_135372_(MOVE, 0);
    }

    /** Hatch sequence length (ticks). */
    public static final int HATCH_TICKS = 40;

    public MutantEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 34.0)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22277_, 36.0)   // long aggro reach
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.3);
    }

    // --- the hatch -------------------------------------------------------------------------

    @Override public void startNaturalArrival() { beginArrival(600 + this.f_19796_.m_188503_(800)); }
    @Override protected double arrivalWakeRange() { return 14.0; }
    @Override protected double arrivalSneakRange() { return 6.0; }
    @Override protected int arrivalEmergeTicks() { return HATCH_TICKS; }
    @Override protected float arrivalDamageFactor() { return 0.5F; }

    /** Damage the sac took while dormant; enough of it makes the hatch unripe. */
    private float shellDamage;
    /** Once {@link #shellDamage} reaches this, the sac hatches unripe. */
    private static final float UNRIPE_THRESHOLD = 6.0F;
    private boolean unripe;

    /**
     * Each call while it is day with open sky two blocks above has a 1 in 30 chance to wake the
     * sac early. Otherwise the decision falls to the parent rule.
     */
    @Override
    protected boolean arrivalShouldWake(LivingEntity intruder, int waited) {
        // by day, with open sky above, the sac may burst early and hatch unripe
        if (this.m_9236_().m_46461_() && this.m_9236_().m_45527_(this.m_20183_().m_6630_(2))
                && this.f_19796_.m_188503_(30) == 0) {
            this.unripe = true;
            return true;
        }
        return super.arrivalShouldWake(intruder, waited);
    }

    @Override
    protected void onDormantHit(DamageSource source, float amount) {
        // Damage adds up over separate hits, so two hits of 3 reach the threshold of 6. Any hit
        // still wakes the sac at once.
        this.shellDamage += amount;
        if (this.shellDamage >= UNRIPE_THRESHOLD) this.unripe = true;
        this.m_5496_(SoundEvents.f_12388_, 1.0F, 0.6F);
        wake(true);
    }

    @Override
    protected void arrivalWaitTick(int elapsed) {
        // On the client, about one tick in 7 emits dust and one in 25 emits a particle above the
        // sac. The server only plays the pulse sound.
        if (this.m_9236_().f_46443_) {
            // client: particles drifting off the membrane
            if (this.f_19796_.m_188503_(7) == 0) {
                this.m_9236_().m_7106_(new DustParticleOptions(
                        new Vector3f(0.71F, 0.18F, 0.38F), 1.0F),
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.9,
                        this.m_20186_() + this.f_19796_.m_188500_() * 2.3,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.9, 0.0, 0.015, 0.0);
            }
            if (this.f_19796_.m_188503_(25) == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123803_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                        this.m_20186_() + 2.1, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.6,
                        0.0, 0.0, 0.0);
            }
        } else if ((elapsed + this.m_19879_()) % 32 == 0) {
            // The added term shifts where the 32-tick cycle falls, so the pulse timing depends on
            // that value as well as on elapsed.
            this.m_5496_(ModSounds.INFECTION_PULSE.get(),
                    0.8F, 0.65F + this.f_19796_.m_188501_() * 0.1F);
        }
    }

    @Override
    protected void onArrivalWake(boolean disturbed) {
        this.m_5496_(ModSounds.INFECTION_TRANSFORM.get(), 1.2F, 0.8F);
    }

    @Override
    protected void arrivalEmergeTick(int elapsed) {
        // Acts only on the server at elapsed 26, the same tick where cocoon() jumps from swelling
        // to bursting.
        if (elapsed != 26 || this.m_9236_().f_46443_
                || !(this.m_9236_() instanceof ServerLevel level)) return;
        // the membrane tears: a burst sound and a spray of biomass
        this.m_5496_(ModSounds.INFECTION_BURST.get(), 1.4F, 0.85F);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_,
                        ModBlocks.HIVE_BIOMASS.get().m_49966_()),
                this.m_20185_(), this.m_20186_() + 1.2, this.m_20189_(),
                70, 0.45, 0.8, 0.45, 0.25);
        level.m_8767_(ParticleTypes.f_123753_, this.m_20185_(), this.m_20186_() + 1.2,
                this.m_20189_(), 25, 0.4, 0.7, 0.4, 0.1);
    }

    @Override
    protected void onArrivalDone() {
        // With reload at 52, the tick refills all six rounds 52 ticks after the emerge ends, and
        // state 2 shows the reload clip meanwhile.
        this.ammo = 0;                 // it always emerges needing to reload
        this.reload = RELOAD;
        setAnimState(2);
        this.m_5496_(ModSounds.RIFLE_RELOAD.get(), 0.8F, 0.8F);
        if (this.unripe) {
            // hatched early: sluggish, weakened, and with a longer first reload
            this.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_, 160, 1)); // Slowness 2
            this.m_7292_(new MobEffectInstance(
                    MobEffects.f_19613_, 160, 0)); // Weakness 1
            // An unripe hatch waits 104 ticks before its first shot.
            this.reload = RELOAD * 2;
            Arrival.credit(this, "main/unripe");
        }
        // An existing target is kept. A new one is only searched for (20 by 20, hiveFoe filter)
        // when there is none.
        if (this.m_5448_() == null) {
            this.m_6710_(Arrival.intruder(this, 20.0, 20.0, Arrival::hiveFoe));
        }
    }

    // cocoon scale: swells slightly until the tear at tick 26, then bursts open
    @Override
    public float cocoon(float partialTick) {
        if (isDormant()) return 1.0F;
        if (!isArriving()) return 0.0F;
        float e = arrivalTime(partialTick);
        // Worked values: e = 13 gives 1.06 and e just under 26 gives almost 1.12. At 26 the scale
        // jumps to 2.0, and it reaches 3.0 at e = 40.
        return e < 26.0F ? 1.0F + (e / 26.0F) * 0.12F : 2.0F + (e - 26.0F) / 14.0F;
    }

    /**
     * A heavy hit (4 damage or more) staggers a mutant that is neither bashing nor reloading,
     * playing its hurt clip.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hit = super.m_6469_(source, amount);
        // MOVE must be written before triggerAction, because animationClip pairs the stored MOVE
        // with ticksSinceAction to pick the hurt clip for 12 ticks.
        if (hit && !this.m_9236_().f_46443_ && amount >= 4.0F
                && this.bash == 0 && this.reload == 0) {
            // stagger only against a ready mutant
            this.f_19804_.m_135381_(MOVE, 0);
            triggerAction();
        }
        return hit;
    }

    @Override
    protected void m_8099_() {
        registerWander(5);
        this.f_21345_.m_25352_(2, new GunfightGoal());
        registerHiveTargets(2);
    }

    /**
     * Anim state 1 means aiming and 2 means reloading, as read by animationClip.
     */
    private int gunState() { return getAnimState(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // The pre-decrement refills only on the transition to zero: reload 1 becomes 0 and ammo is
        // set to 6. At 0 nothing happens.
        if (this.reload > 0 && --this.reload == 0) this.ammo = MAG;
        // the bash: the hit lands on a delayed frame (tick 8), with extra knockback on connect
        if (this.bash > 0) {
            // Runs only on the first bash tick: it selects the bash clip before the counter moves
            // on.
            if (this.bash == 1) {
                this.f_19804_.m_135381_(MOVE, 2);
                triggerAction();
            }
            this.bash++;
            // The target is rechecked here, so one that left range or was cleared during the swing
            // takes no hit.
            if (this.bash == 8 && this.m_5448_() != null
                    && this.m_20280_(this.m_5448_()) < Math.pow(BASH + 1.2, 2)) {
                LivingEntity t = this.m_5448_();
                // Knockback and sound apply only when this attack call returns true.
                if (this.m_7327_(t)) {
                    // extra knockback away from the mutant
                    t.m_147240_(1.3, this.m_20185_() - t.m_20185_(), this.m_20189_() - t.m_20189_());
                    this.m_5496_(SoundEvents.f_11669_, 0.6F, 1.6F);
                }
            }
            // Reset at 21. The cooldown of 24 set by the goal outlasts this, so a second bash
            // cannot start right away.
            if (this.bash > 20) this.bash = 0;
        }
        if (this.cooldown > 0) this.cooldown--;
        // Reapplied every tick, so state 2 holds for the whole reload even if something else
        // writes the state. The goal writes 1 only when reload is zero.
        if (this.reload > 0) setAnimState(2);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only sac damage and the unripe flag are written; ammo, reload, cooldown and bash are
        // not.
        super.m_7380_(tag);
        tag.m_128350_("ShellDamage", this.shellDamage);
        tag.m_128379_("Unripe", this.unripe);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.shellDamage = tag.m_128457_("ShellDamage");
        this.unripe = tag.m_128471_("Unripe");
    }

    @Override
    public void preRender(PoseStack poseStack, float partialTick) {
        // A dormant sac is drawn 0.15 lower and squashed to 93% of its height.
        if (isDormant()) {
            poseStack.m_252880_(0.0f, -0.15f, 0.0f);
            poseStack.m_85841_(1.0f, 0.93f, 1.0f);
        }
    }

    private void shoot(LivingEntity target) {
        PulseBoltEntity bolt = new PulseBoltEntity(this.m_9236_(), this);
        // muzzle tip: forward of the body along its facing, slightly to the side, at rifle height
        float yaw = this.f_20883_ * Mth.f_14135_;
        // For a body rotation of 0 the offset is (-0.25, 1.55, 0.9), which is 0.9 along one axis
        // and 0.25 to the side.
        Vec3 from = this.m_20182_().m_82520_(-Mth.m_14031_(yaw) * 0.9 - Mth.m_14089_(yaw) * 0.25,
                1.55, Mth.m_14089_(yaw) * 0.9 - Mth.m_14031_(yaw) * 0.25);
        bolt.m_146884_(from);
        Vec3 d = target.m_146892_().m_82546_(from);
        bolt.m_6686_(d.f_82479_, d.f_82480_, d.f_82481_, 2.6F, 3.5F);
        bolt.setDamage(3.5);
        this.m_9236_().m_7967_(bolt);
        // muzzle flash and smoke
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_175830_, from.f_82479_, from.f_82480_, from.f_82481_, 4,
                    0.03, 0.03, 0.03, 0.06);
            level.m_8767_(ParticleTypes.f_123762_, from.f_82479_, from.f_82480_, from.f_82481_, 2,
                    0.02, 0.02, 0.02, 0.01);
        }
        this.m_5496_(ModSounds.RIFLE_SHOT.get(), 0.9F,
                0.75F + this.f_19796_.m_188501_() * 0.1F);
        // Selects the fire clip, which animationClip shows for 6 ticks and animationSpeed plays at
        // double rate.
        this.f_19804_.m_135381_(MOVE, 1);
        triggerAction();
        // Six shots empty the magazine. The sixth starts a 52-tick reload and plays the reload
        // sound.
        if (--this.ammo <= 0) {
            this.reload = RELOAD;
            this.m_5496_(ModSounds.RIFLE_RELOAD.get(), 0.8F, 0.8F);
        }
    }

    /**
     * Claims movement and look control while a target passes the check in m_8036_.
     */
    private final class GunfightGoal extends Goal {
        private int holdTicks;
        GunfightGoal() { this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        @Override
        public boolean m_8036_() {
            LivingEntity t = MutantEntity.this.m_5448_();
            return t != null && t.m_6084_();
        }

        @Override public boolean m_183429_() { return true; }

        @Override
        public void m_8041_() {
            // Stops navigation and clears the wind-up, so the next engagement aims from zero
            // again.
            MutantEntity.this.m_21573_().m_26573_();
            MutantEntity.this.aimTicks = 0;
        }

        @Override
        public void m_8037_() {
            LivingEntity t = MutantEntity.this.m_5448_();
            if (t == null) return;
            MutantEntity.this.m_21563_().m_24960_(t, 30f, 30f);
            boolean visible = MutantEntity.this.m_21574_().m_148306_(t);
            double dist = Math.sqrt(MutantEntity.this.m_20280_(t));
            float yaw = (float) (Mth.m_14136_(t.m_20189_() - MutantEntity.this.m_20189_(),
                    t.m_20185_() - MutantEntity.this.m_20185_()) * 57.2957763671875) - 90F;
            // turn head and body toward the target
            MutantEntity.this.m_146922_(Mth.m_14148_(MutantEntity.this.m_146908_(), yaw, 16f));
            // The body rotation steps toward yaw with 16 passed as the step, so several ticks may
            // pass before the under-12 alignment test holds.
            MutantEntity.this.f_20883_ = Mth.m_14148_(MutantEntity.this.f_20883_, yaw, 16f);

            // chase when far or unseen, back off when close, otherwise hold position for a while
            if (dist > 16 || !visible) {
                // Over 16 blocks, or out of sight, it walks straight at the target even from long
                // range.
                MutantEntity.this.m_21573_().m_5624_(t, 1.0);
            } else if (dist < 5.0) {
                // Aims 3 blocks straight away from the target. With the target 2 blocks east, the
                // move point is 3 blocks west.
                Vec3 away = MutantEntity.this.m_20182_().m_82546_(t.m_20182_()).m_82541_().m_82490_(3.0);
                MutantEntity.this.m_21573_().m_26519_(MutantEntity.this.m_20185_() + away.f_82479_,
                        MutantEntity.this.m_20186_(), MutantEntity.this.m_20189_() + away.f_82481_, 1.1);
            } else if (--holdTicks <= 0) {
                // stop for 1.5-3 s
                holdTicks = 30 + MutantEntity.this.f_19796_.m_188503_(30);
                // Between 5 and 16 blocks, any running path continues until holdTicks runs out.
                // When it does, the mutant stops for a fresh 30 to 59 ticks. On first entry
                // holdTicks is 0 or below, so it stops at once.
                MutantEntity.this.m_21573_().m_26573_();
            }

            // bash if it's on top of you
            if (dist < BASH + 0.4 && MutantEntity.this.cooldown <= 0 && MutantEntity.this.bash == 0) {
                // The early return skips aiming on this tick. The movement chosen above is still
                // overridden by the stop.
                MutantEntity.this.bash = 1;
                MutantEntity.this.cooldown = 24;
                MutantEntity.this.m_21573_().m_26573_();
                MutantEntity.this.m_5496_(ModSounds.MUTANT_HURT.get(), 0.9F, 1.2F);
                return;
            }
            // During a bash aimTicks is left untouched rather than reset, so the wind-up picks up
            // where it stopped.
            if (MutantEntity.this.bash > 0) return;

            // shoot: wind-up, then fire from range when roughly aligned
            boolean aligned = Math.abs(Mth.m_14177_(yaw - MutantEntity.this.f_20883_)) < 12;
            // Any tick that fails visibility, alignment or the reload check drops the wind-up back
            // to zero.
            MutantEntity.this.aimTicks = (visible && aligned && MutantEntity.this.reload == 0)
                    ? MutantEntity.this.aimTicks + 1 : 0;
            // aim bark once during the wind-up
            if (MutantEntity.this.aimTicks == 4) {
                MutantEntity.this.m_5496_(ModSounds.MUTANT_AIM.get(),
                        0.8F, 0.9F + MutantEntity.this.f_19796_.m_188501_() * 0.15F);
            }
            if (MutantEntity.this.reload == 0) setAnimState(1);
            // Since aimTicks keeps rising while conditions hold, later shots wait only for the
            // cooldown, not for a new wind-up.
            if (MutantEntity.this.aimTicks > 14 && MutantEntity.this.cooldown <= 0
                    && MutantEntity.this.reload == 0 && dist < 24) {
                MutantEntity.this.shoot(t);
                // bursts of three shots, then a longer pause
                MutantEntity.this.cooldown = MutantEntity.this.ammo % 3 == 0 ? 26 : 6;
            }
        }
    }

    // --- renderer hooks: the rifle-bearing mutant model/animation ---------------------------

    @Override
    public String modelName() {
        return "mutant";
    }

    @Override
    public String animationClip() {
        // While arriving, a still-dormant sac shows hurt and an emerging one shows idle.
        if (isArriving()) return isDormant() ? "hurt" : "idle";
        // Reload outranks every one-shot clip, so a shot that empties the magazine shows reload,
        // not fire.
        if (gunState() == 2) return "reload";
        int move = this.f_19804_.m_135370_(MOVE);
        if (move == 2 && ticksSinceAction() < 20) return "bash";
        if (move == 0 && ticksSinceAction() < 12) return "hurt"; // stagger
        if (move == 1 && ticksSinceAction() < 6) return "fire";  // follow-through
        if (isMovingVisibly()) return "walk";
        return gunState() == 1 ? "aim" : "idle";
    }

    @Override
    public boolean isOneShot(String clip) {
        // These three are exactly the clips chosen from MOVE values 2, 0 and 1.
        return clip.equals("fire") || clip.equals("bash") || clip.equals("hurt");
    }

    @Override
    public float animationSpeed(String clip) {
        // Dormancy freezes every clip at speed 0.
        return isDormant() ? 0.0F : (clip.equals("fire") ? 2.0F : 1.0F);
    }

    // --- loot (a chance at the rifle) -------------------------------------------------------

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // small chance it drops its half-spent rifle
        if (recentlyHit && this.f_19796_.m_188501_() < (1f / 12f) + looting / 30f) {
            ItemStack gun = new ItemStack(ModItems.FIELD_RIFLE.get());
            // If m_41776_ gives 400, the value set is 200 plus 0 to 99, so between 200 and 299.
            gun.m_41721_(gun.m_41776_() / 2 + this.f_19796_.m_188503_(gun.m_41776_() / 4));
            this.m_19983_(gun);
        }
    }

    // --- mutant sounds ----------------------------------------------------------------------

    @Override protected SoundEvent m_7515_() { return ModSounds.MUTANT_AMBIENT.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.MUTANT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.MUTANT_DEATH.get(); }
    /**
     * Pitch ranges from 0.92 up to just under 1.04.
     */
    @Override public float m_6100_() { return 0.92F + this.f_19796_.m_188501_() * 0.12F; }
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The parent step handling runs first, then a quiet low-pitched sound is added on every
        // step.
        super.m_7355_(pos, state);
        this.m_5496_(SoundEvents.f_11677_, 0.3F, 0.7F);
    }
}
