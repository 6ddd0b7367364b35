/*
 * Drives a two-stage brood monster whose timed actions are decided on the server and replayed on
 * clients. Four synced values carry the shared state: STAGE, ACTION_ID, ACTION_START as a tick
 * stamp taken from f_19797_, and TARGET_ID. begin writes an action and its start tick. busy,
 * getAction and actionTime all measure the elapsed ticks against BiospiderAnimator.DURATION, and
 * the server tick clears ACTION_ID once busy turns false. HoldWhileBusyGoal freezes movement for
 * emerge and strike, while BroodAttackGoal runs spit and web itself and fires their effects at
 * fixed ticks.
 */
package dev.peldadex.entity;

import dev.peldadex.client.BiospiderAnimator;
import dev.peldadex.client.BiospiderAnimator.Action;
import dev.peldadex.registry.ModBlocks;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Spider-like brood monster with two growth stages. Hatchlings fight in melee;
 * juveniles are larger and tougher and can also spit acid and lay silk.
 *
 * <p>Actions (emerge / spit / web / strike) are started server-side and synced
 * so the client plays the same poses with {@link BiospiderAnimator}: every
 * action runs for {@code DURATION} seconds on the entity clock, as reported by
 * {@link #actionTime}.
 */
public class BroodlingEntity extends InfectedMonster implements SpiderKin {

    public static final int HATCHLING = 0;
    public static final int JUVENILE = 1;

    private static final EntityDataAccessor<Integer> STAGE =
            SynchedEntityData.m_135353_(BroodlingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_ID =
            SynchedEntityData.m_135353_(BroodlingEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the value of f_19797_ at the moment begin ran; every elapsed-time check subtracts it
     * from the current f_19797_.
     */
    private static final EntityDataAccessor<Integer> ACTION_START =
            SynchedEntityData.m_135353_(BroodlingEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Entity id of the live target, or -1 for none; written each server tick so clients can
     * resolve it in getSyncedTarget.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID =
            SynchedEntityData.m_135353_(BroodlingEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Ticks left before BroodAttackGoal may start again; counts down once per server tick, and the
     * starting value of 30 makes a fresh broodling wait before its first ranged attack.
     */
    private int cooldown = 30;
    /**
     * Set once the silk trap has been laid and saved with the entity, so each broodling lays at
     * most one trap.
     */
    private boolean webbed;

    public BroodlingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // makeJuvenile raises this to 9.
        f_21364_ = 3;
    }

    /**
     * Hatchling base values; makeJuvenile overwrites four of them on growth (8 to 28, 0.34 to
     * 0.29, 2 to 5, 1 to 5) and leaves the 28.0 value alone.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 28.0D)
                .m_22268_(Attributes.f_22284_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(STAGE, HATCHLING);
        f_19804_.m_135372_(ACTION_ID, 0);
        f_19804_.m_135372_(ACTION_START, 0);
        // -1 marks no target, matching the check in getSyncedTarget.
        f_19804_.m_135372_(TARGET_ID, -1);
    }

    public int getStage() {
        return f_19804_.m_135370_(STAGE);
    }

    public boolean isJuvenile() {
        return getStage() == JUVENILE;
    }

    /** Grow this hatchling into a juvenile: larger size, tougher stats,
     *  heavier bite, and full health at the new maximum. */
    public void makeJuvenile() {
        f_19804_.m_135381_(STAGE, JUVENILE);
        // Called right after the stage is written so m_6972_ sees the juvenile stage; clients
        // repeat the call through m_7350_ when STAGE arrives.
        m_6210_();
        AttributeInstance health = m_21051_(Attributes.f_22276_);
        // Each attribute lookup may return null, so each set is guarded and a missing attribute is
        // skipped.
        if (health != null) {
            health.m_22100_(28.0D);
        }
        AttributeInstance strength = m_21051_(Attributes.f_22281_);
        if (strength != null) {
            strength.m_22100_(5.0D);
        }
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22100_(0.29D);
        }
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22100_(5.0D);
        }
        // Runs after the maximum is raised, so health fills to the new 28 rather than the old 8.
        m_21153_(m_21233_());
        f_21364_ = 9;
    }

    /** Launch the subterranean emerge action. */
    public void startEmerge() {
        begin(Action.EMERGE);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (STAGE.equals(key)) {
            m_6210_();
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Juveniles are exactly twice as wide as hatchlings (1.90 against 0.95) and a bit over
        // twice as tall (1.3 against 0.6).
        return isJuvenile() ? EntityDimensions.m_20395_(1.90F, 1.3F)
                : EntityDimensions.m_20395_(0.95F, 0.6F);
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.7F;
    }

    private Action current() {
        int id = f_19804_.m_135370_(ACTION_ID);
        // Clamps the synced id into the enum range so an out-of-range value picks the first or
        // last action instead of throwing; an id of -1 gives index 0.
        return Action.values()[Mth.m_14045_(id, 0, Action.values().length - 1)];
    }

    private int ticksIn() {
        // Elapsed ticks since the last begin; nothing resets it, so callers compare it against a
        // duration.
        return f_19797_ - f_19804_.m_135370_(ACTION_START);
    }

    private boolean busy() {
        Action action = current();
        // Converts the animator's duration in seconds to ticks at 20 per second, rounded; a
        // duration of 1.5 s keeps the action busy for ticks 0 to 29.
        return action != Action.NONE && ticksIn() < Math.round(BiospiderAnimator.DURATION[action.ordinal()] * 20.0F);
    }

    private void begin(Action action) {
        f_19804_.m_135381_(ACTION_ID, action.ordinal());
        // Both values are written before triggerAction runs, so it sees the new action with zero
        // elapsed time.
        f_19804_.m_135381_(ACTION_START, f_19797_);
        triggerAction();
    }

    @Override
    public Action getAction() {
        Action action = current();
        // Report the action as over once its duration has elapsed, even before
        // the server clears it.
        if (action != Action.NONE && actionTime(0.0F) > BiospiderAnimator.DURATION[action.ordinal()]) {
            return Action.NONE;
        }
        return action;
    }

    @Override
    public float actionTime(float partial) {
        // Adds the partial tick before dividing by 20, giving seconds between ticks; 30 elapsed
        // ticks with a partial of 0.5 give 1.525.
        return (f_19797_ - f_19804_.m_135370_(ACTION_START) + partial) / 20.0F;
    }

    @Override
    public boolean isRaging() {
        // Juvenile-only; with the 28 maximum set by makeJuvenile, rage starts below 11.2 health.
        return isJuvenile() && m_21223_() < m_21233_() * 0.4F;
    }

    @Override
    public net.minecraft.world.entity.Entity getSyncedTarget() {
        int id = f_19804_.m_135370_(TARGET_ID);
        // Resolves the id through the current level, so it works on either side once TARGET_ID has
        // been synced.
        return id < 0 ? null : m_9236_().m_6815_(id);
    }

    @Override
    public String kinModel() {
        return isJuvenile() ? "broodling_juvenile" : "broodling";
    }

    @Override
    public float kinScale() {
        return isJuvenile() ? 0.30F : 0.18F;
    }

    @Override
    protected void m_8099_() {
        registerWander(6);
        // Lower numbers take precedence: HoldWhileBusyGoal at 1 and BroodAttackGoal at 2 share the
        // MOVE and LOOK flags, so the hold goal would pre-empt the ranged goal if it did not
        // exclude SPIT and WEB.
        f_21345_.m_25352_(1, new HoldWhileBusyGoal());
        f_21345_.m_25352_(2, new BroodAttackGoal());
        f_21345_.m_25352_(3, new LeapAtTargetGoal(this, 0.42F));
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.15D, false));
        registerHiveTargets(2);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below is server-only; clients only read the synced values.
        if (m_9236_().f_46443_) {
            return;
        }
        LivingEntity target = m_5448_();
        // A dead target is published as -1 so clients stop tracking it.
        f_19804_.m_135381_(TARGET_ID, target != null && target.m_6084_() ? target.m_19879_() : -1);
        if (cooldown > 0) {
            cooldown--;
        }
        if (busy()) {
            // Clears the path on every busy tick so no goal can walk the body during an action.
            m_21573_().m_26573_();
            if (current() == Action.EMERGE) {
                // Stay planted while bursting up; puff dirt as it rises.
                Vec3 motion = m_20184_();
                // Horizontal motion is zeroed and only downward speed is kept, so the body can
                // still fall but is neither lifted nor pushed.
                m_20334_(0.0, Math.min(0.0, motion.f_82480_), 0.0);
                int age = ticksIn();
                // Every fifth tick of the action (0, 5, 10 and so on) puffs 14 particles of the
                // block beneath, unless m_60795_ holds for that block.
                if (age % 5 == 0 && m_9236_() instanceof ServerLevel server) {
                    BlockState soil = m_9236_().m_8055_(m_20183_().m_7495_());
                    if (!soil.m_60795_()) {
                        server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, soil),
                                m_20185_(), m_20186_() + 0.2, m_20189_(), 14, 0.6, 0.1, 0.6, 0.15);
                    }
                }
                // Ticks 4 and 58 are fixed cue points, so each sound plays only if the emerge is
                // still busy when that tick arrives.
                if (age == 4) {
                    m_5496_(ModSounds.SPIDER_EGG.get(), 1.0F, 0.7F);
                }
                if (age == 58) {
                    m_5496_(ModSounds.SPIDER_HURT.get(), 1.1F, 1.5F);
                }
            }
        } else if (current() != Action.NONE) {
            // Clears the action on the first tick it is no longer busy, leaving ACTION_START as it
            // was.
            f_19804_.m_135381_(ACTION_ID, 0);
        }
    }

    /** Takes half damage while emerging. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (current() == Action.EMERGE && busy()) {
            // Only while the emerge is still running: 6 incoming damage becomes 3.
            amount *= 0.5F;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // Effect length in ticks is 100 for a juvenile and 60 for a hatchling, at amplifier 0.
            living.m_147207_(new MobEffectInstance(MobEffects.f_19614_, isJuvenile() ? 100 : 60, 0), this);
            m_5496_(ModSounds.ZOMBIE_BITE.get(), 0.7F, isJuvenile() ? 1.2F : 1.7F);
            if (isJuvenile()) {
                // The strike starts only after a landed hit, and HoldWhileBusyGoal then keeps the
                // body still until its duration ends.
                begin(Action.STRIKE);
            }
        }
        return hit;
    }

    /** Stand still while an action other than the ranged ones plays out. */
    private final class HoldWhileBusyGoal extends Goal {
        HoldWhileBusyGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            // SPIT and WEB run inside BroodAttackGoal, which holds still itself; taking over here
            // would interrupt it before its effect tick.
            return busy() && current() != Action.SPIT && current() != Action.WEB;
        }

        @Override
        public void m_8037_() {
            // Stopping the path each tick keeps the body in place while the MOVE, LOOK and JUMP
            // flags keep lower goals out.
            m_21573_().m_26573_();
        }
    }

    /** Juvenile ranged attack: spits an acid glob at a visible target, or, at
     *  most once, lays a silk trap at the target's feet. */
    private final class BroodAttackGoal extends Goal {
        BroodAttackGoal() {
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!isJuvenile()) {
                // Only juveniles use the ranged attack.
                return false;
            }
            LivingEntity target = m_5448_();
            // Requires the cooldown to have reached 0 and no action to be running, so spit and web
            // never overlap emerge or strike.
            if (target == null || !target.m_6084_() || cooldown > 0 || busy()) {
                return false;
            }
            double distance = m_20270_(target);
            // Fires only between 4 and 16 blocks with line of sight, then on a one-in-six roll per
            // check; a target 3 blocks away is left to the melee goals.
            return distance > 4.0D && distance < 16.0D
                    && m_21574_().m_148306_(target)
                    && f_19796_.m_188503_(6) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Continues only for the action's duration, so m_8041_ and its cooldown follow as soon
            // as the action ends.
            return busy();
        }

        @Override
        public void m_8056_() {
            LivingEntity target = m_5448_();
            if (target == null) {
                return;
            }
            m_21563_().m_24960_(target, 40.0F, 40.0F);
            // One-in-three chance of the web while none has been laid; once webbed is true, every
            // later start spits.
            if (!webbed && f_19796_.m_188503_(3) == 0) {
                webbed = true;
                begin(Action.WEB);
            } else {
                begin(Action.SPIT);
            }
        }

        @Override
        public boolean m_183429_() {
            // The effect checks in m_8037_ match only ticks 10 and 11, so they fire only if
            // m_8037_ runs on exactly those ticks.
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = m_5448_();
            if (target == null) {
                return;
            }
            m_21563_().m_24960_(target, 40.0F, 40.0F);
            // Turn the body toward the target.
            float yaw = (float) (Mth.m_14136_(target.m_20189_() - m_20189_(), target.m_20185_() - m_20185_()) * 57.2957763671875) - 90.0F;
            // 57.2957763671875 converts the atan2 result from radians to degrees, and 90 is
            // subtracted to shift it into the yaw used here; the body yaw is then moved toward it
            // with 12.0F and copied to the facing.
            f_20883_ = Mth.m_14148_(f_20883_, yaw, 12.0F);
            m_146922_(f_20883_);
            int age = ticksIn();
            // Spawn point sits 0.9 out along the body yaw and 0.7 above the feet, recomputed each
            // tick as the body turns.
            Vec3 mouth = m_20182_().m_82549_(Vec3.m_82498_(0.0F, f_20883_).m_82490_(0.9)).m_82520_(0.0, 0.7, 0.0);
            if (current() == Action.SPIT && age == 10) {
                AcidGlobEntity glob = new AcidGlobEntity(m_9236_(), BroodlingEntity.this);
                glob.m_146884_(mouth);
                // Aims at the target's mid-height.
                Vec3 to = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(mouth);
                // Adds upward aim proportional to horizontal distance, so a target 10 blocks away
                // horizontally gets 1.6 extra, lobbing the glob rather than firing it flat.
                glob.m_6686_(to.f_82479_, to.f_82480_ + Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_) * 0.16, to.f_82481_, 1.1F, 4.0F);
                m_9236_().m_7967_(glob);
                m_5496_(ModSounds.SPIDER_SPIT.get(), 1.0F, 1.5F);
            }
            if (current() == Action.WEB && age == 11) {
                m_5496_(ModSounds.SPIDER_WEB.get(), 1.0F, 1.4F);
                BlockPos feet = target.m_20183_();
                // Silk goes down only when m_60795_ holds for the target's block, so an occupied
                // spot is left alone; the 50-tick effect is applied either way.
                if (m_9236_().m_8055_(feet).m_60795_()) {
                    m_9236_().m_46597_(feet, ModBlocks.SPIDER_SILK.get().m_49966_());
                }
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 1));
            }
        }

        @Override
        public void m_8041_() {
            // Sets a random wait of 50 to 89 ticks before the next ranged attack.
            cooldown = 50 + f_19796_.m_188503_(40);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the stage and the web flag are written here; ACTION_ID, ACTION_START and cooldown
        // are not saved.
        tag.m_128405_("BroodStage", getStage());
        tag.m_128379_("Webbed", webbed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The stage is restored through makeJuvenile rather than by writing STAGE, so the stat and
        // size steps run again. Its fill to full health is undone by the saved health.
        if (tag.m_128451_("BroodStage") == JUVENILE) {
            makeJuvenile();
            // Type 99 accepts any numeric tag; without a saved value the full health from
            // makeJuvenile stays.
            if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        }
        webbed = tag.m_128471_("Webbed");
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Juvenile-only drop after a recent hit: 50% base plus 10% per looting level, so looting 3
        // gives 80% and looting 5 or more always drops.
        if (isJuvenile() && recentlyHit && f_19796_.m_188501_() < 0.5F + looting * 0.1F) {
            m_19983_(new ItemStack(ModItems.BIO_SAMPLE.get()));
        }
    }

    @Override
    public boolean m_6147_() {
        return f_19862_;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public String modelName() {
        return "biospider";
    }

    @Override
    public String animationClip() {
        return "idle";
    }

    @Override
    public float deathTilt() {
        return 0.0F;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.SPIDER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.SPIDER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.SPIDER_HURT.get();
    }

    @Override
    protected float m_6121_() {
        return isJuvenile() ? 0.9F : 0.5F;
    }

    @Override
    public float m_6100_() {
        // Juveniles are pitched lower, 1.35 to 1.50, against 1.85 to 2.00 for hatchlings.
        return (isJuvenile() ? 1.35F : 1.85F) + f_19796_.m_188501_() * 0.15F;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Hatchling steps are quieter and higher (0.1 volume, 1.9 pitch) than juvenile steps
        // (0.25, 1.4).
        m_5496_(ModSounds.SPIDER_STEP.get(), isJuvenile() ? 0.25F : 0.1F, isJuvenile() ? 1.4F : 1.9F);
    }
}
