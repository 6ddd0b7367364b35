/*
 * A rifle-carrying pathfinding mob that a player can claim with an override drive, give commands
 * to, repair, rearm, upgrade with a symbiote and leave in a dormant standby. Most of its visible
 * state sits in synced entity data, so client renderers can read the action, the aim, crouch,
 * heat, reload, boot and reprogramming progress, and interpolate each one between its previous and
 * current value. Cooldowns, burst counts and cover state are server-only fields. Each AI step
 * handles standby or reprogramming first, and either of these ends the step early. Otherwise it
 * counts down timers, checks and picks targets, advances reloads, eases the animation values and
 * classifies the current Action. The inner goal classes decide movement and firing, the inner move
 * control strafes while a target is being faced, and save and load write and read the same
 * "Biobot"-prefixed tag keys.
 */
package dev.peldadex.entity;

import dev.peldadex.config.PeldadexConfig;
import dev.peldadex.item.AdvancementHooks;
import dev.peldadex.registry.ModItems;
import dev.peldadex.registry.ModSounds;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/** Rifle-armed robot mob that a player can reprogram, command and upgrade. */
public class BiobotEntity extends PathfinderMob implements OwnableEntity {
    /**
     * A reload moves min(18 - ammo, reserve) rounds into the magazine after 48 ticks. The reserve
     * starts at 144 and is capped at 360, both by addReserveAmmo and by the clamp applied on load.
     */
    public static final int MAGAZINE_SIZE = 18, RELOAD_TICKS = 48, MAX_RESERVE = 360;
    /**
     * Commands are synced and saved by ordinal, and cycleCommand steps through them in this order
     * (FOLLOW, HOLD, PATROL, then back to FOLLOW), so reordering them changes saved bots and the
     * cycle.
     */
    public enum Command { FOLLOW, HOLD, PATROL }
    /**
     * The Action ordinal is synced to clients. The AI step recomputes it each step from a fixed
     * priority, and getAction clamps any out-of-range ordinal rather than failing.
     */
    public enum Action { IDLE, WALK, AIM, FIRE, RELOAD, MELEE, HURT, OFFLINE }

    /**
     * Each accessor is registered against this class. The serializer on each one matches its
     * generic type (integer, float, optional UUID or boolean), and every one needs a default in
     * the data-defaults method.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ACTION_TICKS = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COMMAND = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> AMMO = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> RESERVE = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> RELOAD_LEFT = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Only changes to this counter matter. Every shot adds one, and the data-changed callback on
     * the client reacts to any change by setting recoil to 1, so the value itself is never read.
     */
    private static final EntityDataAccessor<Integer> SHOT_SEQUENCE = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    /**
     * AIM, COMBAT and CROUCH are 0..1 blend values that the AI step eases toward a goal each step.
     * HEAT rises 0.11 per shot, is capped at 1, and cools 0.008 per step.
     */
    private static final EntityDataAccessor<Float> AIM = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> COMBAT = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CROUCH = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEAT = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Holds the entity id of the current target, or -1 for none. It is rewritten only when it
     * differs, so an unchanged target does not re-send the value.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    // Ticks remaining until reprogramming completes (0 = idle). Synced so the client can show progress.
    private static final EntityDataAccessor<Integer> REPROGRAM = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    // Length of a reprogramming session in ticks.
    public static final int REPROGRAM_TICKS = 320;
    // Set once a brood heart has been grafted onto the bot.
    private static final EntityDataAccessor<Boolean> SYMBIOTE = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Fixed modifier ids let applySymbiote check whether its modifier is already present, so
     * running it again (on load, or a second graft) never stacks the bonus.
     */
    private static final UUID SYMBIOTE_HEALTH = UUID.fromString("8d2c51f4-31a7-4b6e-9a51-3f0e2b6c7d10");
    private static final UUID SYMBIOTE_ARMOR = UUID.fromString("8d2c51f4-31a7-4b6e-9a51-3f0e2b6c7d11");
    /**
     * Bound bots patrol within ±3 blocks of the anchor on x and z; unbound bots use ±5.
     */
    public static final int GUARD_RADIUS = 3;
    /** Player currently running the override drive on this bot. */
    @Nullable private UUID programmer;
    /** Collected salvage, dropped on death. */
    private final SimpleContainer salvage = new SimpleContainer(9);

    /**
     * setCommand moves commandAnchor to the current block, and the AI step fills it in if it is
     * null. HOLD walks back to it, patrol wanders around it, and a bound bot that is not following
     * only engages targets within 18 blocks of it.
     */
    @Nullable private BlockPos commandAnchor, coverPosition, patrolDestination;
    /**
     * When this is non-null, CombatMoveControl turns each path step into forward and strafe input
     * relative to the current facing, instead of turning toward the step. The combat goal sets it
     * to the target's position only while the target is visible.
     */
    @Nullable private Vec3 combatFacing;
    /**
     * Counters in ticks that the AI step counts down toward zero. burstLeft is the number of shots
     * left in the current burst, unseenTicks ends combat once it passes 120, and retaliationTicks
     * clears retaliator when it runs out.
     */
    private int shotCooldown, burstLeft, burstPause, meleeCooldown, meleeVisualTicks, unseenTicks, reloadTicks, coverCooldown, coverHoldTicks, scavengeCooldown, retaliationTicks = 0;
    /**
     * The previous values are captured at the start of each tick, so the partial-tick getters
     * blend last tick's value with this tick's. recoil is not synced: the client gets it from the
     * shot-sequence callback and the server from fireAt.
     */
    private float previousAim, previousCombat, previousCrouch, previousHeat, recoil, previousRecoil;
    /**
     * lastShotTick starts at -100 so that game time minus it is at least 4 when the bot spawns,
     * and the AI step does not report FIRE before any shot has happened.
     */
    private int previousReload; private long lastShotTick = -100L;
    /**
     * combatVisible holds the combat goal's latest line-of-sight result and gates both the AIM
     * blend and the AIM action. takingCover drives the crouch blend.
     */
    private boolean combatVisible, takingCover;
    /** Player who last hit this bot while it was unbound; forgotten after a while. */
    @Nullable private UUID retaliator;

    /**
     * Water gets a path cost of 6 and both fire types 16, so routes avoid fire far more than
     * water. If the navigation is ground navigation, one option is switched on. The constructor
     * installs the strafing move control and puts a field rifle in the main hand.
     */
    public BiobotEntity(EntityType<? extends BiobotEntity> type, Level level) { super(type, level); f_21364_ = 8; m_21530_(); m_274367_(1.0F); m_21441_(BlockPathTypes.WATER, 6); m_21441_(BlockPathTypes.DANGER_FIRE, 16); m_21441_(BlockPathTypes.DAMAGE_FIRE, 16); if (m_21573_() instanceof GroundPathNavigation g) g.m_26477_(true); f_21342_ = new CombatMoveControl(); m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.FIELD_RIFLE.get())); m_21409_(EquipmentSlot.MAINHAND, 0); }

    /**
     * Base attributes are layered on the pathfinder defaults. The attribute that SYMBIOTE_HEALTH
     * later changes starts at 44, so a grafted bot reaches 44 + 16 = 60, and the one changed by
     * SYMBIOTE_ARMOR goes from 8 to 11.
     */
    public static AttributeSupplier.Builder createAttributes() { return PathfinderMob.m_21552_().m_22268_(Attributes.f_22276_, 44).m_22268_(Attributes.f_22279_, 0.255).m_22268_(Attributes.f_22284_, 8).m_22268_(Attributes.f_22281_, 5).m_22268_(Attributes.f_22277_, 32).m_22268_(Attributes.f_22278_, 0.45); }
    /**
     * STANDBY is declared further down, but as a static field it is initialised before any
     * instance exists, so its default can be defined here. A new bot starts online (0), following,
     * with a full magazine, 144 reserve rounds and no target (-1).
     */
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(ACTION, Action.IDLE.ordinal()); f_19804_.m_135372_(ACTION_TICKS, 0); f_19804_.m_135372_(COMMAND, Command.FOLLOW.ordinal()); f_19804_.m_135372_(OWNER, Optional.empty()); f_19804_.m_135372_(AMMO, MAGAZINE_SIZE); f_19804_.m_135372_(RESERVE, 144); f_19804_.m_135372_(RELOAD_LEFT, 0); f_19804_.m_135372_(SHOT_SEQUENCE, 0); f_19804_.m_135372_(AIM, 0f); f_19804_.m_135372_(COMBAT, 0f); f_19804_.m_135372_(CROUCH, 0f); f_19804_.m_135372_(HEAT, 0f); f_19804_.m_135372_(TARGET_ID, -1); f_19804_.m_135372_(REPROGRAM, 0); f_19804_.m_135372_(SYMBIOTE, false); f_19804_.m_135372_(STANDBY, 0);
    }

    // -1 full standby, 0 online, 1..BOOT_TICKS boot sequence.
    private static final EntityDataAccessor<Integer> STANDBY = SynchedEntityData.m_135353_(BiobotEntity.class, EntityDataSerializers.f_135028_);
    /**
     * A boot countdown of 60 ticks: tickStandby lowers STANDBY by one per tick from 60, and the
     * bot is online when it reaches 0.
     */
    public static final int BOOT_TICKS = 60;
    /** Ticks to wait in standby before booting on its own; negative waits for an intruder. */
    private int standbyLimit = -1;
    /**
     * This counter grows in steps of 10 on each scan tick, so standby limits are only checked at
     * 10-tick resolution.
     */
    private int standbyWaited;

    /**
     * isInStandby is true for full dormancy (-1), and isBooting is true for any countdown value
     * from 1 to 60.
     */
    public boolean isInStandby() { return f_19804_.m_135370_(STANDBY) == -1; }
    public boolean isBooting() { return f_19804_.m_135370_(STANDBY) > 0; }

    /** Enters full standby; boots by itself after {@code limit} ticks, or only when disturbed if negative. */
    public void enterStandby(int limit) { standbyLimit = limit; standbyWaited = 0; f_19804_.m_135381_(STANDBY, -1); }
    /**
     * Returns -1 when online so renderers can skip the pose, and 0.5 while dormant. During boot it
     * rises from 0.9 to 1.0: with s = 30 and pt = 0, 1 - 30/60 = 0.5, so the result is 0.95.
     */
    public float getStandbyPose(float pt) { int s = f_19804_.m_135370_(STANDBY); if (s == 0) return -1.0F; if (s < 0) return 0.5F; return 0.9F + 0.1F * Mth.m_14036_(1.0F - (s - pt) / BOOT_TICKS, 0.0F, 1.0F); }

    /** Starts the boot sequence and hurries nearby dormant unbound bots awake. */
    public void bootUp() {
        // Only the server boots, and only from full standby. A bot that is already booting or
        // online ignores the call, so repeated hits or chained calls cannot restart the countdown.
        if (!isInStandby() || m_9236_().f_46443_) return;
        f_19804_.m_135381_(STANDBY, BOOT_TICKS);
        m_5496_(ModSounds.TURRET_BOOT.get(), 1.0F, 0.85F + f_19796_.m_188501_() * 0.1F);
        // After the boot sounds, each other unbound dormant bot within 10 x 4 x 10 blocks gets its
        // limit lowered to its waited time plus 5 to 29 ticks. A negative limit counts as
        // infinite, so bots that wait only for intruders also get a deadline. For example, waited
        // 40 and roll 12 gives a limit of 57, which is met at the scan where waited reaches 60.
        m_5496_(SoundEvents.f_12012_, 0.6F, 0.6F);
        // Wake-up chain: nearby standby bots boot shortly after.
        for (BiobotEntity b : m_9236_().m_6443_(BiobotEntity.class, m_20191_().m_82377_(10, 4, 10),
                nearby -> nearby != this && nearby.isInStandby() && !nearby.isBound()))
            b.standbyLimit = Math.min(b.standbyLimit < 0 ? Integer.MAX_VALUE : b.standbyLimit, b.standbyWaited + 5 + f_19796_.m_188503_(25));
    }

    /**
     * Called from the tick method on both sides while STANDBY is non-zero. It stops navigation and
     * zeroes horizontal velocity but keeps vertical velocity, so a dormant bot still falls.
     */
    private void tickStandby() {
        int s = f_19804_.m_135370_(STANDBY);
        m_21573_().m_26573_(); m_20256_(m_20184_().m_82542_(0, 1, 0));
        if (m_9236_().f_46443_) {
            // Red standby light while dormant.
            if (s < 0 && (f_19797_ + this.m_19879_()) % 40 == 0) m_9236_().m_7106_(new DustParticleOptions(new Vector3f(1.0F, 0.12F, 0.08F), 1.2F), m_20185_(), m_20186_() + 1.95, m_20189_(), 0, 0.01, 0);
            // Boot sparks appear on one tick in 2 while more than 30 ticks remain, then on one
            // tick in 6.
            if (s > 0 && f_19796_.m_188503_(s > 30 ? 2 : 6) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_175830_, m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.6, m_20186_() + 1.0 + f_19796_.m_188500_(), m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.6, 0, 0.05, 0);
            }
            return;
        }
        // Clears the target every server tick while dormant or booting, so nothing carries over
        // into the online state.
        m_6710_(null);
        if (s < 0) {
            // Adding the entity id to the tick count staggers the dormant hum, so nearby bots do
            // not all sound on the same tick.
            if ((f_19797_ + m_19879_()) % 40 == 0) m_5496_(SoundEvents.f_12170_.get(), 0.35F, 0.5F);
            // The scan runs on the tick whose remainder mod 10 matches the id's remainder, which
            // spreads bots across ten tick slots. standbyWaited adds 10 here to stand for the ten
            // ticks since the last scan.
            if (f_19797_ % 10 == m_19879_() % 10) { // cheap trigger scan
                standbyWaited += 10;
                // Villagers, iron golems, InfectedMonsters that are not dormant, and bound bots
                // count as intruders. Unbound bots and other mobs do not wake it.
                LivingEntity intruder = Arrival.intruder(this, 16, 6, e -> e instanceof AbstractVillager
                        || e instanceof IronGolem
                        || e instanceof InfectedMonster m && !m.isDormant()
                        || e instanceof BiobotEntity b && b.isBound());
                // && binds tighter than ||, so the bot boots on any intruder, or when a
                // non-negative limit has been reached; a negative limit can only be ended by an
                // intruder or by bootUp.
                if (intruder != null || standbyLimit >= 0 && standbyWaited >= standbyLimit) bootUp();
            }
            return;
        }
        // elapsed runs from 0 to 59 as s counts down from 60. The first sound plays at pitch 1.55
        // at elapsed 10 and 1.85 at elapsed 22.
        int elapsed = BOOT_TICKS - s;
        // Staggered boot sounds while the countdown runs.
        if (elapsed == 10 || elapsed == 22) m_5496_(SoundEvents.f_12011_, 0.5F, 1.3F + elapsed / 40.0F);
        if (elapsed == 30) m_5496_(ModSounds.SERVO.get(), 0.9F, 0.8F);
        if (elapsed == 46) m_5496_(ModSounds.SERVO.get(), 0.7F, 1.3F);
        this.f_19804_.m_135381_(STANDBY, s - 1);
        // Marks the step where STANDBY becomes 0. From the next tick the tick method stops calling
        // tickStandby, because it checks for a non-zero value.
        if (s - 1 == 0) {
            m_5496_(SoundEvents.f_12211_.get(), 0.7F, 0.7F);
            if (m_9236_() instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_() + 1.7, m_20189_(), 10, 0.2, 0.2, 0.2, 0.08);
        }
    }

    public boolean hasSymbiote() { return f_19804_.m_135370_(SYMBIOTE); }
    /**
     * These three overrides add standby to base checks. The first returns true whenever STANDBY is
     * non-zero, the second returns false only in full dormancy, and the third also requires the
     * bot to be fully online.
     */
    @Override protected boolean m_6107_() { return f_19804_.m_135370_(STANDBY) != 0 || super.m_6107_(); }
    @Override public boolean m_142066_() { return !isInStandby() && super.m_142066_(); }
    @Override public boolean m_6094_() { return f_19804_.m_135370_(STANDBY) == 0 && super.m_6094_(); }

    /**
     * Sets the flag and adds +16 and +3 ADDITION modifiers only if they are absent, so it can be
     * called again safely. It does not heal; the graft branch and the load code set health
     * themselves.
     */
    private void applySymbiote() {
        f_19804_.m_135381_(SYMBIOTE, true);
        AttributeInstance hp = m_21051_(Attributes.f_22276_);
        if (hp != null && hp.m_22111_(SYMBIOTE_HEALTH) == null)
            hp.m_22125_(new AttributeModifier(SYMBIOTE_HEALTH, "Brood symbiote", 16, AttributeModifier.Operation.ADDITION));
        AttributeInstance ar = m_21051_(Attributes.f_22284_);
        if (ar != null && ar.m_22111_(SYMBIOTE_ARMOR) == null)
            ar.m_22125_(new AttributeModifier(SYMBIOTE_ARMOR, "Brood symbiote", 3, AttributeModifier.Operation.ADDITION));
    }
    /**
     * When two goals want the same flags, the one with the lower priority number wins.
     * ReprogramGoal sits at 0 and claims movement, look, jump and target flags, so combat,
     * following, scavenging and patrol cannot run during a session.
     */
    @Override protected void m_8099_() { f_21345_.m_25352_(0, new FloatGoal(this)); f_21345_.m_25352_(0, new ReprogramGoal()); f_21345_.m_25352_(0, new OpenDoorGoal(this, true)); f_21345_.m_25352_(1, new TacticalCombatGoal()); f_21345_.m_25352_(2, new FollowOwnerGoal()); f_21345_.m_25352_(3, new ScavengeGoal()); f_21345_.m_25352_(4, new PatrolGoal()); f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8)); f_21345_.m_25352_(6, new RandomLookAroundGoal(this)); }

    /**
     * A dead bot always reports OFFLINE, whatever is stored in the synced value.
     */
    public Action getAction() { if (!m_6084_()) return Action.OFFLINE; return Action.values()[Mth.m_14045_(f_19804_.m_135370_(ACTION), 0, Action.values().length - 1)]; }
    public Command getCommand() { return Command.values()[Mth.m_14045_(f_19804_.m_135370_(COMMAND), 0, Command.values().length - 1)]; }
    public int getActionTicks() { return f_19804_.m_135370_(ACTION_TICKS); }
    public int getAmmo() { return f_19804_.m_135370_(AMMO); }
    public int getReserveAmmo() { return f_19804_.m_135370_(RESERVE); }
    public boolean isBound() { return m_21805_() != null; }
    /**
     * HOLD counts as sitting only while the bot has no target; a holding bot that is fighting is
     * not sitting.
     */
    public boolean isSitting() { return getCommand() == Command.HOLD && m_5448_() == null; }
    public boolean isReloading() { return f_19804_.m_135370_(RELOAD_LEFT) > 0; }
    /**
     * These getters blend last tick's value with the current one by partial tick. With previous
     * 0.4, current 0.5 and pt 0.5, the result is 0.45.
     */
    public float getAimProgress(float partialTick) { return Mth.m_14179_(partialTick, previousAim, f_19804_.m_135370_(AIM)); }
    public float getCombatProgress(float partialTick) { return Mth.m_14179_(partialTick, previousCombat, f_19804_.m_135370_(COMBAT)); }
    public float getCrouchProgress(float partialTick) { return Mth.m_14179_(partialTick, previousCrouch, f_19804_.m_135370_(CROUCH)); }
    public float getGunHeat(float partialTick) { return Mth.m_14179_(partialTick, previousHeat, f_19804_.m_135370_(HEAT)); }
    public float getRecoil(float partialTick) { return Mth.m_14179_(partialTick, previousRecoil, recoil); }
    /**
     * Looks the id up in the bot's current level; returns null for -1, or if that entity can't be
     * found there.
     */
    @Nullable public Entity getAimTarget() { int id = f_19804_.m_135370_(TARGET_ID); return id < 0 ? null : m_9236_().m_6815_(id); }
    public boolean isFeral() { return !isBound(); }

    /** Override-drive reprogramming session in progress (0 < ticks). Holds the bot still; on completion it binds to the user. */
    public boolean isReprogramming() { return f_19804_.m_135370_(REPROGRAM) > 0; }
    /**
     * Returns -1 when no session is running. Otherwise it gives the elapsed fraction: s = 160 and
     * pt = 0 give 1 - 160/320 = 0.5.
     */
    public float getReprogramProgress(float pt) { int s = f_19804_.m_135370_(REPROGRAM); return s <= 0 ? -1.0F : Mth.m_14036_(1.0F - (s - pt) / REPROGRAM_TICKS, 0.0F, 1.0F); }

    /** Starts the override-drive session. Returns false if the bot can't be reprogrammed right now. */
    public boolean startReprogramming(Player user) {
        // Refused on the client, for bound bots, during a session that is already running, and for
        // dead bots. The caller uses the false result to keep the drive.
        if (m_9236_().f_46443_ || isBound() || isReprogramming() || !m_6084_()) return false;
        programmer = user.m_20148_();
        // Setting STANDBY straight to 0 skips the boot countdown. Both tick hooks also skip
        // standby handling while REPROGRAM is positive.
        f_19804_.m_135381_(STANDBY, 0); // leaves standby immediately
        f_19804_.m_135381_(REPROGRAM, REPROGRAM_TICKS);
        m_6710_(null);
        retaliator = null; retaliationTicks = 0;
        // Cancelling the reload loses no rounds, because rounds move from reserve to magazine only
        // when a reload finishes.
        burstLeft = 0; reloadTicks = 0; f_19804_.m_135381_(RELOAD_LEFT, 0);
        m_21573_().m_26573_();
        m_21530_();
        m_5496_(SoundEvents.f_11738_, 1.0F, 1.4F);
        m_5496_(ModSounds.SERVO.get(), 0.9F, 0.6F);
        if (m_9236_() instanceof ServerLevel sl)
            sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_() + 1.4, m_20189_(), 24, 0.35, 0.5, 0.35, 0.12);
        return true;
    }

    private void tickReprogramming() {
        // s is the count after this tick's decrement, stored clamped at 0. e therefore runs from 1
        // on the first tick to 320 on the last.
        int s = f_19804_.m_135370_(REPROGRAM) - 1;
        f_19804_.m_135381_(REPROGRAM, Math.max(0, s));
        m_6710_(null);
        m_21573_().m_26573_();
        m_20256_(m_20184_().m_82542_(0, 1, 0)); // held still through the whole lock
        int e = REPROGRAM_TICKS - s; // elapsed
        // The programmer is looked up by UUID in the bot's level. If that player has left or is in
        // another level, no progress messages appear and the session ends without binding.
        Player user = programmer == null ? null : m_9236_().m_46003_(programmer);
        if (m_9236_() instanceof ServerLevel sl) {
            // Sparks, rising green dust and an early puff while the lock runs.
            if (f_19796_.m_188503_(e < 40 ? 3 : 7) == 0) sl.m_8767_(ParticleTypes.f_175830_, m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.6, m_20186_() + 1.2 + f_19796_.m_188500_() * 0.9, m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.6, 2, 0.05, 0.05, 0.05, 0.06);
            // Green dust appears every 6 ticks for e from 61 to 279. Its height cycles from 0.6 to
            // just under 2.0 blocks every 30 ticks, from (e % 30) / 30 * 1.4.
            if (e > 60 && e < REPROGRAM_TICKS - 40 && e % 6 == 0) sl.m_8767_(new DustParticleOptions(new Vector3f(0.3F, 1.0F, 0.4F), 0.6F), m_20185_(), m_20186_() + 0.6 + (e % 30) / 30.0 * 1.4, m_20189_(), 3, 0.25, 0.05, 0.25, 0);
            if (e == 8) sl.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 1.9, m_20189_(), 10, 0.15, 0.1, 0.15, 0.02);
        }
        if (e == 30) m_5496_(SoundEvents.f_12011_, 0.6F, 0.7F);
        // At e = 160 the pitch is 0.6 + 1.2 * 0.5 = 1.2.
        if (e > 40 && e < REPROGRAM_TICKS - 30 && e % 20 == 0)
            m_5496_(SoundEvents.f_12170_.get(), 0.6F, 0.6F + 1.2F * e / REPROGRAM_TICKS); // pitch climbs with progress
        if (e % 37 == 0 && e > 40) m_5496_(ModSounds.SERVO.get(), 0.35F, 1.6F + f_19796_.m_188501_() * 0.3F);
        // Every 10 ticks the programmer gets a percentage on the action bar: e = 80 gives
        // round(100 * 80 / 320) = 25.
        if (user != null && e % 10 == 0) {
            int pct = Math.round(100.0F * e / REPROGRAM_TICKS);
            user.m_5661_(Component.m_237110_("message.peldadex.biobot.reprogramming", pct), true);
        }
        // The session always ends here, with REPROGRAM already clamped to 0. Binding happens only
        // if the programmer was found this tick; otherwise the bot stays unbound.
        if (s <= 0) {
            if (user != null) {
                bindTo(user);
                setCommand(Command.FOLLOW);
                user.m_5661_(Component.m_237115_("message.peldadex.biobot.reprogrammed"), true);
            }
            this.programmer = null;
            // Completion chime and burst, plus a little health.
            m_5634_(8);
            m_5496_(SoundEvents.f_11736_, 1.0F, 1.5F);
            m_5496_(SoundEvents.f_12211_.get(), 0.9F, 1.3F);
            if (m_9236_() instanceof ServerLevel sl)
                sl.m_8767_(ParticleTypes.f_123748_, m_20185_(), m_20186_() + 1.6, m_20189_(), 14, 0.35, 0.4, 0.35, 0.02);
        }
    }

    /** 0..1 reload progress for renderers (0 when not reloading). */
    public float getReloadProgress(float partialTick) {
        // Progress shows only while both the synced reload count and the Action agree, so it reads
        // 0 while a melee or other action takes priority over RELOAD.
        if (!isReloading() || getAction() != Action.RELOAD) return 0.0F;
        // With left = 24 the bar reads 1 - 24/48 = 0.5. When the previous count is 0, as on the
        // first reload tick, the raw synced value is used instead of a blend.
        float left = previousReload > 0 ? Mth.m_14179_(partialTick, previousReload, f_19804_.m_135370_(RELOAD_LEFT)) : f_19804_.m_135370_(RELOAD_LEFT);
        return Mth.m_14036_(1.0F - left / RELOAD_TICKS, 0.0F, 1.0F);
    }
    /**
     * Interpolates two rotations, wraps their difference into one turn and clamps it to ±75
     * degrees.
     */
    public float getLookYaw(float partialTick) { return Mth.m_14036_(Mth.m_14177_(Mth.m_14189_(partialTick, f_20886_, f_20885_) - Mth.m_14189_(partialTick, f_20884_, f_20883_)), -75, 75); }
    public float getLookPitch(float partialTick) { return Mth.m_14179_(partialTick, f_19860_, m_146909_()); }
    /**
     * The owner comes from synced data, so clients can test ownership too. Resolving the owner
     * entity finds it only as a player in this same level.
     */
    @Override @Nullable public UUID m_21805_() { return f_19804_.m_135370_(OWNER).orElse(null); }
    @Override @Nullable public LivingEntity m_269323_() { UUID id = m_21805_(); return id == null ? null : m_9236_().m_46003_(id); }
    /**
     * Always false for an unbound bot, because the null check comes first.
     */
    public boolean isOwnedBy(Entity entity) { return m_21805_() != null && m_21805_().equals(entity.m_20148_()); }
    /**
     * Server only. Binding switches to FOLLOW, which also moves the anchor, and clears the target
     * and the remembered attacker, so a feral grudge does not carry over to the new owner.
     */
    public void bindTo(Player player) { if (m_9236_().f_46443_) return; f_19804_.m_135381_(OWNER, Optional.of(player.m_20148_())); setCommand(Command.FOLLOW); m_6710_(null); retaliator = null; retaliationTicks = 0; m_21530_(); if (m_9236_() instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_() + 1.9, m_20189_(), 14, 0.3, 0.25, 0.3, 0.08); }
    /**
     * Server only. Any command change, even to the same command, moves the anchor to the current
     * block and drops cover, path and target, so choosing HOLD again re-plants the hold point.
     */
    public void setCommand(Command newCommand) { if (m_9236_().f_46443_) return; commandAnchor = m_20183_(); patrolDestination = null; coverPosition = null; takingCover = false; m_21573_().m_26573_(); m_6710_(null); f_19804_.m_135381_(COMMAND, newCommand.ordinal()); }
    /**
     * The ordinal plus one, mod 3: FOLLOW goes to HOLD, HOLD to PATROL, PATROL back to FOLLOW.
     */
    public Command cycleCommand() { Command next = Command.values()[(getCommand().ordinal() + 1) % Command.values().length]; setCommand(next); return next; }
    /**
     * Two bots are friends when both are bound or both are feral. A feral bot spares peaceful
     * non-Enemy animals only while PURGE_ANIMALS is false, and otherwise uses base alliance only,
     * so players are fair game. A bound bot spares its owner, its owner's allies, villagers,
     * golems, peaceful animals and every player.
     */
    public boolean isFriendlyTo(Entity entity) { if (entity == this) return true; if (entity instanceof BiobotEntity allied) return allied.isFeral() == isFeral(); if (isFeral()) { if (entity instanceof Animal && !(entity instanceof Enemy)) return !PeldadexConfig.PURGE_ANIMALS.get(); return super.m_7307_(entity); } return isOwnedBy(entity) || super.m_7307_(entity) || (m_269323_() != null && m_269323_().m_7307_(entity)) || entity instanceof AbstractVillager || entity instanceof IronGolem || entity instanceof Animal && !(entity instanceof Enemy) || entity instanceof Player; }
    /**
     * This alliance check is narrower than isFriendlyTo: it leaves out the villager, golem, animal
     * and player rules.
     */
    @Override public boolean m_7307_(Entity entity) { return entity instanceof BiobotEntity allied && allied.isFeral() == isFeral() || isOwnedBy(entity) || super.m_7307_(entity) || (m_269323_() != null && m_269323_().m_7307_(entity)); }

    /**
     * Returns the number actually added, so callers know whether to use up an item. A reserve of
     * 340 given 36 adds only 20. The client and non-positive amounts always get 0.
     */
    public int addReserveAmmo(int amount) { if (m_9236_().f_46443_ || amount <= 0) return 0; int added = Math.min(amount, MAX_RESERVE - getReserveAmmo()); f_19804_.m_135381_(RESERVE, getReserveAmmo() + added); return added; }

    /**
     * A running session blocks every other interaction. Each supply item then gets its own branch,
     * and branches that change state exit early on the client.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // A running reprogramming session blocks every other interaction; each supply item has its own branch,
        // and an empty hand lets the owner switch commands.
        ItemStack held = player.m_21120_(hand);
        if (isReprogramming()) {
            // Reports the same percentage as the session messages, using progress at partial tick
            // 0 with -1 clamped to 0.
            if (!m_9236_().f_46443_) player.m_5661_(Component.m_237110_("message.peldadex.biobot.reprogramming", Math.round(100.0F * Math.max(0.0F, getReprogramProgress(0.0F)))), true);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (held.m_150930_(ModItems.OVERRIDE_DRIVE.get())) {
            if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
            if (isBound()) {
                player.m_5661_(Component.m_237115_(isOwnedBy(player) ? "message.peldadex.biobot.already_yours" : "message.peldadex.biobot.owned"), true);
                return InteractionResult.CONSUME;
            }
            // Reprogramming a bot caught in standby earns an advancement.
            boolean silent = this.isInStandby();
            // silent is captured before startReprogramming, because that call forces STANDBY to 0.
            // Only a bot that was dormant when the drive hit earns the advancement, and the drive
            // is used up only if the session actually started.
            if (startReprogramming(player)) {
                if (silent && player instanceof ServerPlayer sp) AdvancementHooks.grant(sp, "main/silent_step");
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                player.m_5661_(Component.m_237115_("message.peldadex.biobot.reprogram_start"), true);
            }
            return InteractionResult.CONSUME;
        }

        // Brood heart: grafts a symbiote onto the player's own bot, once.
        if (held.m_150930_(ModItems.BROOD_HEART.get())) {
            if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
            // A player who doesn't own this bot gets the "owned" message if it is bound, or the
            // feral message if it is unbound; neither path uses up the heart.
            if (!isOwnedBy(player)) { player.m_5661_(Component.m_237115_(isBound() ? "message.peldadex.biobot.owned" : "message.peldadex.biobot.symbiote_feral"), true); return InteractionResult.CONSUME; }
            if (hasSymbiote()) { player.m_5661_(Component.m_237115_("message.peldadex.biobot.symbiote_has"), true); return InteractionResult.CONSUME; }
            applySymbiote();
            // Healing happens after applySymbiote, so the bot heals up to its new, higher maximum.
            m_5634_(m_21233_()); // full heal on graft
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            m_5496_(ModSounds.SYMBIOTE_BOND.get(), 1.2F, 1.0F);
            m_5496_(SoundEvents.f_12388_, 1.0F, 0.6F);
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(new DustParticleOptions(new Vector3f(0.71F, 0.18F, 0.38F), 1.2F), m_20185_(), m_20186_() + 1.2, m_20189_(), 40, 0.35, 0.55, 0.35, 0);
                sl.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_() + 1.3, m_20189_(), 16, 0.3, 0.4, 0.3, 0.1);
            }
            player.m_5661_(Component.m_237115_("message.peldadex.biobot.symbiote_bonded"), true);
            return InteractionResult.CONSUME;
        }
        // The robot core works as a status probe. For the owner, sneaking cycles the command
        // before the status is sent. For an unbound bot it only tells the player a drive is
        // needed.
        if (held.m_150930_(ModItems.ROBOT_CORE.get())) { if (m_9236_().f_46443_) return InteractionResult.SUCCESS; if (!isBound()) { player.m_5661_(Component.m_237115_("message.peldadex.biobot.need_drive"), true); m_5496_(SoundEvents.f_12209_.get(), 0.7F, 0.6F); } else if (isOwnedBy(player)) { if (player.m_6144_()) cycleCommand(); sendStatus(player); } else player.m_5661_(Component.m_237115_("message.peldadex.biobot.owned"), true); return InteractionResult.CONSUME; }
        // Unbound bots and the owner can be repaired; another player's bot fails. Each kit heals
        // 16, and a bot at full health doesn't use up the kit.
        if (held.m_150930_(ModItems.REPAIR_KIT.get())) { if (m_9236_().f_46443_) return InteractionResult.SUCCESS; if (isBound() && !isOwnedBy(player)) return InteractionResult.FAIL; if (m_21223_() >= m_21233_()) { player.m_5661_(Component.m_237115_("message.peldadex.biobot.health_full"), true); return InteractionResult.CONSUME; } m_5634_(16); player.m_5661_(Component.m_237115_("message.peldadex.biobot.repaired"), true); if (!player.m_150110_().f_35937_) held.m_41774_(1); m_5496_(SoundEvents.f_11671_, 0.55F, 1.6F); if (m_9236_() instanceof ServerLevel sl) sl.m_8767_(ParticleTypes.f_123748_, m_20185_(), m_20186_() + 1.2, m_20189_(), 6, 0.25, 0.35, 0.25, 0.02); return InteractionResult.CONSUME; }
        // Each cell adds up to 36 reserve rounds. If the magazine is empty, the bot starts
        // reloading at once; status is sent whether or not rounds were added.
        if (held.m_150930_(ModItems.AMMO_CELL.get())) { if (m_9236_().f_46443_) return InteractionResult.SUCCESS; if (isBound() && !isOwnedBy(player)) return InteractionResult.FAIL; if (addReserveAmmo(36) > 0) { if (!player.m_150110_().f_35937_) held.m_41774_(1); m_5496_(SoundEvents.f_12011_, 0.45F, 1.7F); if (getAmmo() == 0) startReload(); } else player.m_5661_(Component.m_237115_("message.peldadex.biobot.ammo_full"), true); sendStatus(player); return InteractionResult.CONSUME; }
        // With an empty main hand and a supply item in the off hand, PASS lets the off-hand
        // interaction run. Otherwise a plain click toggles between FOLLOW and PATROL, and sneaking
        // cycles through all three commands. The sound pitch comes from the command just set.
        if (held.m_41619_() && isOwnedBy(player)) { if (hand == InteractionHand.MAIN_HAND && isBiobotSupply(player.m_21206_())) return InteractionResult.PASS; if (!m_9236_().f_46443_) { if (player.m_6144_()) cycleCommand(); else setCommand(getCommand() == Command.FOLLOW ? Command.PATROL : Command.FOLLOW); m_5496_(SoundEvents.f_12215_.get(), 0.5F, getCommand() == Command.FOLLOW ? 1.6F : 1.1F); sendStatus(player); } return InteractionResult.m_19078_(m_9236_().f_46443_); }
        return super.m_6071_(player, hand);
    }

    private static boolean isBiobotSupply(ItemStack stack) { return stack.m_150930_(ModItems.ROBOT_CORE.get()) || stack.m_150930_(ModItems.BROOD_HEART.get()) || stack.m_150930_(ModItems.REPAIR_KIT.get()) || stack.m_150930_(ModItems.AMMO_CELL.get()) || stack.m_150930_(ModItems.OVERRIDE_DRIVE.get()); }
    /**
     * The command name is lower-cased into a translation key such as "command.peldadex.hold", and
     * health is rounded to a whole number.
     */
    private void sendStatus(Player player) { player.m_5661_(Component.m_237110_("message.peldadex.biobot.status", Component.m_237115_("command.peldadex." + getCommand().name().toLowerCase(Locale.ROOT)), getAmmo(), getReserveAmmo(), Math.round(m_21223_())), true); }

    /**
     * The wake-up check runs before the base damage handling, so a dormant bot boots even if the
     * hit then deals nothing. Damage types in the checked tag don't wake it.
     */
    @Override
    public boolean m_6469_(DamageSource source, float damage) {
        // Most damage wakes a dormant bot.
        if (this.isInStandby() && !m_9236_().f_46443_ && !source.m_269533_(DamageTypeTags.f_268738_)) bootUp();
        boolean hit = super.m_6469_(source, damage);
        // Only hits that landed count, and hits during a session are ignored. A player who hits an
        // unbound bot is remembered for 400 ticks, and any attacker that isn't friendly and can be
        // attacked becomes the target.
        if (hit && !m_9236_().f_46443_ && !isReprogramming() && source.m_7639_() instanceof LivingEntity attacker) {
            if (attacker instanceof Player && !isBound()) { retaliator = attacker.m_20148_(); retaliationTicks = 400; }
            if (!isFriendlyTo(attacker) && m_6779_(attacker)) m_6710_(attacker);
        }
        return hit;
    }

    /**
     * Previous values are captured before the base tick, so the blend spans this tick. Recoil
     * decays by 0.7 per tick (1, 0.7, 0.49, ...). Standby runs after the base tick and is skipped
     * during a session.
     */
    @Override public void m_8119_() { previousAim = f_19804_.m_135370_(AIM); previousCombat = f_19804_.m_135370_(COMBAT); previousCrouch = f_19804_.m_135370_(CROUCH); previousHeat = f_19804_.m_135370_(HEAT); previousReload = f_19804_.m_135370_(RELOAD_LEFT); previousRecoil = recoil; recoil *= 0.7F; super.m_8119_(); if (f_19804_.m_135370_(STANDBY) != 0 && m_6084_() && !isReprogramming()) tickStandby();
        // Client-only damage effects below 30% health, for example under 13.2 of 44.
        if (m_9236_().f_46443_ && m_6084_() && m_21223_() < m_21233_() * 0.3F) { // visibly failing chassis: sparks + smoke
            if (f_19796_.m_188503_(3) == 0) m_9236_().m_7106_(ParticleTypes.f_123762_, m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.5, m_20186_() + 1.2 + f_19796_.m_188500_() * 0.6, m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.5, 0, 0.03, 0);
            if (f_19796_.m_188503_(14) == 0) m_9236_().m_7106_(ParticleTypes.f_175830_, m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.6, m_20186_() + 0.8 + f_19796_.m_188500_(), m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.6, (f_19796_.m_188500_() - 0.5) * 0.2, 0.1, (f_19796_.m_188500_() - 0.5) * 0.2);
        }
    }

    /**
     * Runs when synced data changes. A new shot sequence number kicks recoil to full on clients,
     * which then decays in the tick method.
     */
    @Override public void m_7350_(EntityDataAccessor<?> key) { super.m_7350_(key); if (SHOT_SEQUENCE.equals(key)) recoil = 1.0F; }
    /**
     * The standby branch zeroes AIM and COMBAT at once instead of easing them, and clears the
     * action and target id, so a dormant bot shows no combat pose.
     */
    @Override protected void m_8024_() { super.m_8024_(); if (f_19804_.m_135370_(STANDBY) != 0 && !isReprogramming()) { f_19804_.m_135381_(AIM, 0f); f_19804_.m_135381_(COMBAT, 0f); if (getAction() != Action.IDLE) { f_19804_.m_135381_(ACTION, Action.IDLE.ordinal()); f_19804_.m_135381_(ACTION_TICKS, 0); } if (f_19804_.m_135370_(TARGET_ID) != -1) f_19804_.m_135381_(TARGET_ID, -1); return; }
        // During a session the blends ease down to 0 instead of snapping, and the step ends before
        // timers, targeting or reloads run.
        if (isReprogramming()) { tickReprogramming();
            f_19804_.m_135381_(AIM, approach(f_19804_.m_135370_(AIM), 0f, 0.13f, 0.2f)); f_19804_.m_135381_(COMBAT, approach(f_19804_.m_135370_(COMBAT), 0f, 0.1f, 0.1f)); f_19804_.m_135381_(CROUCH, approach(f_19804_.m_135370_(CROUCH), 0f, 0.08f, 0.08f));
            if (getAction() != Action.IDLE) { f_19804_.m_135381_(ACTION, Action.IDLE.ordinal()); f_19804_.m_135381_(ACTION_TICKS, 0); }
            if (f_19804_.m_135370_(TARGET_ID) != -1) f_19804_.m_135381_(TARGET_ID, -1);
            return;
        }
        // Symbiote slowly regenerates health out of combat.
        if (hasSymbiote() && f_19797_ % 60 == 0 && m_21223_() < m_21233_() && m_5448_() == null) { this.m_5634_(1.0F); if (m_9236_() instanceof ServerLevel sl) sl.m_8767_(new DustParticleOptions(new Vector3f(0.71F, 0.18F, 0.38F), 0.7F), m_20185_(), m_20186_() + 0.9 + f_19796_.m_188500_() * 0.7, m_20189_(), 3, 0.25, 0.2, 0.25, 0); }
        if (shotCooldown > 0) shotCooldown--; if (burstPause > 0) burstPause--; if (meleeCooldown > 0) meleeCooldown--;
        if (meleeVisualTicks > 0) meleeVisualTicks--; if (coverCooldown > 0) coverCooldown--;
        // The cover hold counts down only while the bot stands within about 1.4 blocks of the
        // cover spot (squared distance under 2) and isn't reloading, so the time spent walking to
        // cover isn't lost.
        if (coverPosition != null && !isReloading() && coverHoldTicks > 0 && m_20183_().m_123331_(coverPosition) < 2) coverHoldTicks--;
        if (retaliationTicks > 0 && --retaliationTicks == 0) retaliator = null; if (commandAnchor == null) commandAnchor = m_20183_(); if (scavengeCooldown > 0) scavengeCooldown--;
        // A target is dropped as soon as it turns invalid or leaves the command area;
        // acquireTarget only runs every 10 ticks.
        LivingEntity target = m_5448_(); if (target != null && (!validTarget(target) || !withinCommandArea(target))) m_6710_(null);
        if (f_19797_ % 10 == 0) acquireTarget();
        // A finished reload moves min(18 - ammo, reserve) rounds: 3 in the magazine and 10 in
        // reserve become 13 and 0. Without a target the bot tops up whenever it holds fewer than 4
        // rounds.
        if (reloadTicks > 0) { reloadTicks--; f_19804_.m_135381_(RELOAD_LEFT, reloadTicks); if (reloadTicks == 0) { int move = Math.min(MAGAZINE_SIZE - getAmmo(), getReserveAmmo()); f_19804_.m_135381_(AMMO, getAmmo() + move); f_19804_.m_135381_(RESERVE, getReserveAmmo() - move); takingCover = false; m_5496_(SoundEvents.f_12011_, 0.45F, 1.45F); } } else if (m_5448_() == null && getAmmo() < 4 && getReserveAmmo() > 0) startReload();
        // AIM rises 0.13 per step, so it takes about 8 steps to reach full, and needs a visible
        // target and no reload. HEAT cools 0.008 per step, so full heat takes 125 steps to clear.
        boolean combat = m_5448_() != null; f_19804_.m_135381_(AIM, approach(f_19804_.m_135370_(AIM), combatVisible && combat && !isReloading() ? 1f : 0f, 0.13f, 0.1f)); f_19804_.m_135381_(COMBAT, approach(f_19804_.m_135370_(COMBAT), combat ? 1f : 0f, 0.10f, 0.045f)); f_19804_.m_135381_(CROUCH, approach(f_19804_.m_135370_(CROUCH), takingCover ? 1f : 0f, 0.08f, 0.065f)); f_19804_.m_135381_(HEAT, Math.max(0f, f_19804_.m_135370_(HEAT) - 0.008f));
        // Priority order: offline, reload, melee swing, a shot within the last 4 ticks, a recent
        // heavy hit, aiming at a visible target, moving with horizontal speed squared above
        // 0.0004, and idle.
        Action measured = !m_6084_() ? Action.OFFLINE : reloadTicks > 0 ? Action.RELOAD : meleeVisualTicks > 0 ? Action.MELEE : m_9236_().m_46467_() - lastShotTick < 4 ? Action.FIRE : f_20916_ > 7 ? Action.HURT : combatVisible && combat ? Action.AIM : m_20184_().m_165925_() > 0.0004 ? Action.WALK : Action.IDLE;
        // The tick counter restarts on each action change and is capped at 12000 otherwise.
        if (getAction() != measured) { f_19804_.m_135381_(ACTION, measured.ordinal()); f_19804_.m_135381_(ACTION_TICKS, 0); } else f_19804_.m_135381_(ACTION_TICKS, Math.min(12000, getActionTicks() + 1));
        int id = m_5448_() == null ? -1 : m_5448_().m_19879_(); if (f_19804_.m_135370_(TARGET_ID) != id) f_19804_.m_135381_(TARGET_ID, id);
    }

    /**
     * Moves one step toward the target and clamps between the start and target values, so it never
     * overshoots: 0.95 rising by 0.13 toward 1 gives exactly 1.
     */
    private static float approach(float current, float target, float rise, float fall) { return Mth.m_14036_(current + (target > current ? rise : -fall), Math.min(current, target), Math.max(current, target)); }
    /**
     * 1296 is 36 squared, so targets more than 36 blocks away are invalid. Dead, spectating and
     * friendly entities are also invalid, as are players with the checked ability flag.
     */
    private boolean validTarget(LivingEntity target) { return target.m_6084_() && !target.m_5833_() && !isFriendlyTo(target) && m_6779_(target) && (!(target instanceof Player p && p.m_150110_().f_35937_)) && m_20280_(target) < 1296; }
    /**
     * A bound bot on HOLD or PATROL only fights within 18 blocks of its anchor (324 = 18 squared),
     * or anywhere if the anchor is null. Otherwise a target must be within 32 blocks of the owner
     * (1024), and with no loaded owner any distance is accepted.
     */
    private boolean withinCommandArea(LivingEntity target) { if (isBound() && getCommand() != Command.FOLLOW) return commandAnchor == null || target.m_20183_().m_123331_(commandAnchor) < 324; LivingEntity owner = m_269323_(); return owner == null || owner.m_20280_(target) <= 1024; }

    /**
     * A current target that is still valid is kept. Next come two owner-linked candidates, each
     * accepted only if the owner's matching tick stamp is under 100 ticks old: the first may not
     * be a player, and the second must be an Enemy.
     */
    private void acquireTarget() { LivingEntity current = m_5448_(); if (current != null && validTarget(current)) return; LivingEntity ownerRef = m_269323_(); if (ownerRef != null) { LivingEntity ownerTarget = ownerRef.m_21188_(); if (ownerTarget != null && ownerRef.f_19797_ - ownerRef.m_21213_() < 100 && validTarget(ownerTarget) && withinCommandArea(ownerTarget) && !(ownerTarget instanceof Player)) { m_6710_(ownerTarget); return; } LivingEntity attackedTarget = ownerRef.m_21214_(); if (attackedTarget instanceof Enemy && ownerRef.f_19797_ - ownerRef.m_21215_() < 100 && validTarget(attackedTarget) && withinCommandArea(attackedTarget)) { m_6710_(attackedTarget); return; } }
        // Only a feral bot on a difficulty other than peaceful takes any non-friendly entity;
        // otherwise it scans only for Enemy mobs and feral bots.
        boolean feral = isFeral() && m_9236_().m_46791_() != Difficulty.PEACEFUL;
        // The scan covers ±24 horizontally and ±8 vertically, skips endermen and unseen entities,
        // and scores distance squared plus 0.4 times the owner's distance squared. Targets near
        // the owner therefore win ties.
        m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(24, 8, 24), e -> (feral || e instanceof Enemy || e instanceof BiobotEntity b && b.isFeral()) && !(e instanceof EnderMan) && validTarget(e) && withinCommandArea(e) && m_21574_().m_148306_(e)).stream().min(Comparator.comparingDouble(e -> m_20280_(e) + (ownerRef == null ? 0 : ownerRef.m_20280_(e) * 0.4))).ifPresent(this::m_6710_); }
    /**
     * Refused while already reloading, mid-swing, with a full magazine or with an empty reserve.
     * With a target and any command other than HOLD, it seeks cover, and coverHoldTicks = 0 means
     * the cover is held only while the reload lasts.
     */
    private void startReload() { if (reloadTicks > 0 || meleeVisualTicks > 0 || getAmmo() >= MAGAZINE_SIZE || getReserveAmmo() <= 0) return; reloadTicks = RELOAD_TICKS; f_19804_.m_135381_(RELOAD_LEFT, reloadTicks); burstLeft = 0; burstPause = 14; m_5496_(ModSounds.RIFLE_RELOAD.get(), 0.65F, 1.0F); if (m_5448_() != null && getCommand() != Command.HOLD) { coverPosition = findCover(m_5448_()); takingCover = coverPosition != null; coverHoldTicks = 0; } }

    /**
     * Mth.f_14135_ converts degrees to radians. The muzzle sits 0.83 ahead, scaled by cos(pitch),
     * and 0.05 to the side, and drops 0.165 at full crouch; pitch is clamped to ±50 degrees.
     */
    public Vec3 getMuzzlePosition() { float yaw = f_20883_ * Mth.f_14135_; float pitch = Mth.m_14036_(m_146909_(), -50, 50) * Mth.f_14135_; double forward = 0.83 * Mth.m_14089_(pitch), side = -0.05; return new Vec3(m_20185_() - Mth.m_14031_(yaw) * forward + Mth.m_14089_(yaw) * side, m_20186_() + 1.16 - getCrouchProgress(1) * 0.165 - Mth.m_14031_(pitch) * 0.83, m_20189_() + Mth.m_14089_(yaw) * forward + Mth.m_14031_(yaw) * side); }
    /**
     * Fails on any block between muzzle and aim point, or when a friendly entity's box, grown by
     * 0.26, crosses that segment. The lane search box is grown by 0.3 so it catches entities
     * standing beside the line.
     */
    private boolean safeLineOfFire(LivingEntity target, Vec3 muzzle, Vec3 aimPoint) { HitResult blockHit = m_9236_().m_45547_(new ClipContext(muzzle, aimPoint, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)); if (blockHit.m_6662_() != HitResult.Type.MISS) return false; AABB lane = new AABB(muzzle, aimPoint).m_82400_(0.3); for (LivingEntity ally : m_9236_().m_6443_(LivingEntity.class, lane, e -> e != this && e != target && e.m_6084_() && isFriendlyTo(e))) if (ally.m_20191_().m_82400_(0.26).m_82371_(muzzle, aimPoint).isPresent()) return false; return true; }
    /**
     * The chest-to-muzzle ray stops shots from a barrel pushed through a wall. The lead factor is
     * min(7, distance / 3.2) * 0.65 ticks of target motion; distance 16 gives 3.25. Spread
     * doubles beyond 15, shots are at least 5 ticks apart, and an emptied burst pauses for 22 to
     * 30 ticks.
     */
    private void fireAt(LivingEntity target) { if (shotCooldown > 0 || isReloading() || getAmmo() <= 0 || isFriendlyTo(target)) return; Vec3 muzzle = getMuzzlePosition(), chest = new Vec3(m_20185_(), m_20186_() + 1.16 - getCrouchProgress(1) * 0.165, m_20189_()); if (m_9236_().m_45547_(new ClipContext(chest, muzzle, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() != HitResult.Type.MISS) return; double distance = muzzle.m_82554_(target.m_146892_()); Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.65, 0).m_82549_(target.m_20184_().m_82490_(Math.min(7, distance / 3.2) * 0.65)); if (!safeLineOfFire(target, muzzle, aim)) return; PulseBoltEntity bolt = new PulseBoltEntity(m_9236_(), this); bolt.m_146884_(muzzle); Vec3 direction = aim.m_82546_(muzzle); bolt.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 3.2F, m_20270_(target) > 15.0F ? 1.6F : 0.8F); bolt.setDamage(4.0); m_9236_().m_7967_(bolt); f_19804_.m_135381_(AMMO, getAmmo() - 1); f_19804_.m_135381_(SHOT_SEQUENCE, f_19804_.m_135370_(SHOT_SEQUENCE) + 1); f_19804_.m_135381_(HEAT, Math.min(1f, f_19804_.m_135370_(HEAT) + 0.11f)); recoil = 1; lastShotTick = m_9236_().m_46467_(); shotCooldown = 5; burstLeft--; if (burstLeft <= 0) burstPause = 22 + f_19796_.m_188503_(9); m_5496_(ModSounds.RIFLE_SHOT.get(), 0.75F, 0.95F + f_19796_.m_188501_() * 0.1F); if (m_9236_() instanceof ServerLevel sl) { sl.m_8767_(ParticleTypes.f_123744_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 2, 0.025, 0.025, 0.025, 0.012); sl.m_8767_(ParticleTypes.f_123762_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, 2, 0.018, 0.018, 0.018, 0.015); } }

    /**
     * The spot must be loaded and free of fluid, must sit on a floor whose top face passes the
     * sturdiness check, and the floor must not be one of three excluded blocks. Finally the bot's
     * box is moved onto the spot and must be free of collisions.
     */
    private boolean canStandAt(BlockPos pos) { if (!m_9236_().m_46805_(pos) || !m_9236_().m_6425_(pos).m_76178_() || !m_9236_().m_8055_(pos.m_7495_()).m_60838_(m_9236_(), pos.m_7495_())) return false; BlockState floor = m_9236_().m_8055_(pos.m_7495_()); if (floor.m_60713_(Blocks.f_50450_) || floor.m_60713_(Blocks.f_50683_) || floor.m_60713_(Blocks.f_50684_)) return false; Vec3 stand = Vec3.m_82539_(pos).m_82546_(m_20182_()); return m_9236_().m_45756_(this, m_20191_().m_82383_(stand)); }
    /**
     * Tests 16 spots at 22.5-degree steps, alternating radii of 3.5 and 6 blocks. A spot must be 5
     * to 22 blocks from the target, hidden from the target's eyes, and reachable. The score is own
     * distance squared plus 2 x |enemy distance - 10|: a spot 3.5 away with the enemy 12 away
     * scores 12.25 + 4 = 16.25.
     */
    @Nullable private BlockPos findCover(LivingEntity target) { BlockPos best = null; double bestScore = Double.MAX_VALUE; for (int i = 0; i < 16; i++) { double angle = i * Math.PI / 8, radius = i % 2 == 0 ? 3.5 : 6; BlockPos candidate = BlockPos.m_274561_(m_20185_() + Math.cos(angle) * radius, m_20186_(), m_20189_() + Math.sin(angle) * radius); if (!canStandAt(candidate)) continue; double enemyDistance = candidate.m_203193_(target.m_20182_()); if (enemyDistance < 25 || enemyDistance > 484) continue; Vec3 eye = Vec3.m_82539_(candidate).m_82520_(0, m_20192_() * 0.82, 0); if (m_9236_().m_45547_(new ClipContext(target.m_146892_(), eye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS) continue; Path path = m_21573_().m_7864_(candidate, 0); if (path == null || !path.m_77403_()) continue; double score = candidate.m_203193_(m_20182_()) + Math.abs(Math.sqrt(enemyDistance) - 10) * 2; if (score < bestScore) { bestScore = score; best = candidate; } } return best; }
    /**
     * Tries 4 blocks directly away from the target on the horizontal plane, then rotated by ±0.7
     * and ±1.4, and returns the first reachable spot. If the bot stands on top of the target, it
     * uses +x.
     */
    @Nullable private BlockPos findRetreat(LivingEntity target) { Vec3 away = m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1).m_82541_(); if (away.m_82556_() < 0.1) away = new Vec3(1, 0, 0); for (double spread : new double[] { 0, 0.7, -0.7, 1.4, -1.4 }) { Vec3 direction = away.m_82524_((float) spread); BlockPos candidate = BlockPos.m_274446_(m_20182_().m_82549_(direction.m_82490_(4))); if (!canStandAt(candidate)) continue; Path path = m_21573_().m_7864_(candidate, 0); if (path != null && path.m_77403_()) return candidate; } return null; }

    /**
     * Standby fields are written only when STANDBY is non-zero, so on load an online bot keeps the
     * default 0 and its in-memory limits.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (m_21805_() != null) tag.m_128362_("BiobotOwner", m_21805_()); tag.m_128405_("BiobotCommand", getCommand().ordinal()); tag.m_128405_("BiobotAmmo", getAmmo()); tag.m_128405_("BiobotReserve", getReserveAmmo()); tag.m_128405_("BiobotReload", reloadTicks); if (commandAnchor != null) tag.m_128356_("BiobotAnchor", commandAnchor.m_121878_()); if (retaliator != null) tag.m_128362_("BiobotRetaliator", retaliator); tag.m_128405_("BiobotRetaliationTicks", retaliationTicks); tag.m_128365_("BiobotSalvage", salvage.m_7927_()); tag.m_128405_("BiobotReprogram", f_19804_.m_135370_(REPROGRAM)); if (programmer != null) tag.m_128362_("BiobotProgrammer", programmer); tag.m_128379_("BiobotSymbiote", hasSymbiote()); if (f_19804_.m_135370_(STANDBY) != 0) { tag.m_128405_("BiobotStandby", f_19804_.m_135370_(STANDBY)); tag.m_128405_("BiobotStandbyLimit", standbyLimit); tag.m_128405_("BiobotStandbyWaited", standbyWaited); } }
    /**
     * Every value is clamped on load, and ammo and reserve are read only if present, otherwise
     * keeping their defaults. A pending reload restores the RELOAD action. Salvage is read only
     * when a list (NBT type 9) is present, as a list of compounds (type 10).
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); f_19804_.m_135381_(OWNER, tag.m_128403_("BiobotOwner") ? Optional.of(tag.m_128342_("BiobotOwner")) : Optional.empty()); f_19804_.m_135381_(COMMAND, Mth.m_14045_(tag.m_128451_("BiobotCommand"), 0, Command.values().length - 1)); if (tag.m_128441_("BiobotAmmo")) f_19804_.m_135381_(AMMO, Mth.m_14045_(tag.m_128451_("BiobotAmmo"), 0, MAGAZINE_SIZE)); if (tag.m_128441_("BiobotReserve")) f_19804_.m_135381_(RESERVE, Mth.m_14045_(tag.m_128451_("BiobotReserve"), 0, MAX_RESERVE)); reloadTicks = Mth.m_14045_(tag.m_128451_("BiobotReload"), 0, RELOAD_TICKS); f_19804_.m_135381_(RELOAD_LEFT, reloadTicks); f_19804_.m_135381_(ACTION, reloadTicks > 0 ? Action.RELOAD.ordinal() : Action.IDLE.ordinal()); f_19804_.m_135381_(ACTION_TICKS, 0); if (tag.m_128441_("BiobotAnchor")) commandAnchor = BlockPos.m_122022_(tag.m_128454_("BiobotAnchor")); retaliator = tag.m_128403_("BiobotRetaliator") ? tag.m_128342_("BiobotRetaliator") : null; retaliationTicks = Mth.m_14045_(tag.m_128451_("BiobotRetaliationTicks"), 0, 400); if (tag.m_128425_("BiobotSalvage", 9)) salvage.m_7797_(tag.m_128437_("BiobotSalvage", 10)); f_19804_.m_135381_(REPROGRAM, Mth.m_14045_(tag.m_128451_("BiobotReprogram"), 0, REPROGRAM_TICKS)); programmer = tag.m_128403_("BiobotProgrammer") ? tag.m_128342_("BiobotProgrammer") : null; if (tag.m_128441_("BiobotStandby")) { f_19804_.m_135381_(STANDBY, Mth.m_14045_(tag.m_128451_("BiobotStandby"), -1, BOOT_TICKS)); standbyLimit = tag.m_128451_("BiobotStandbyLimit"); standbyWaited = tag.m_128451_("BiobotStandbyWaited"); }
        // The modifier is added after base loading, so health is read again from any numeric
        // "Health" entry and capped at the maximum, which now includes the bonus.
        if (tag.m_128471_("BiobotSymbiote")) { applySymbiote(); if (tag.m_128425_("Health", 99)) m_21153_(Math.min(m_21233_(), tag.m_128457_("Health"))); }
    }

    /**
     * A bound bot always drops a core, and a feral one drops it in 1 case in 12. A feral bot drops
     * the note at 7% plus 3% per looting level (13% at looting 2). The salvage container is
     * emptied into drops, and a rifle drops at 18% plus up to 15% from looting.
     */
    @Override protected void m_7472_(DamageSource source, int looting, boolean allowDrops) { super.m_7472_(source, looting, allowDrops); if (isBound() || f_19796_.m_188503_(12) == 0) m_19983_(new ItemStack(ModItems.ROBOT_CORE.get())); if (hasSymbiote()) m_19983_(new ItemStack(ModItems.BIO_SAMPLE.get(), 2 + f_19796_.m_188503_(3))); if (isFeral() && allowDrops && f_19796_.m_188501_() < 0.07F + looting * 0.03F) m_19983_(new ItemStack(ModItems.REPROGRAM_NOTE.get())); for (int i = 0; i < salvage.m_6643_(); i++) if (!salvage.m_8020_(i).m_41619_()) m_19983_(salvage.m_8016_(i)); if (getReserveAmmo() >= 18) m_19983_(new ItemStack(ModItems.AMMO_CELL.get(), 1 + f_19796_.m_188503_(2))); if (f_19796_.m_188501_() < 0.18F + Math.min(0.15F, looting * 0.03F)) m_19983_(new ItemStack(ModItems.FIELD_RIFLE.get())); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.BIOBOT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.BIOBOT_DEATH.get(); }
    @Override protected void m_7355_(BlockPos pos, BlockState state) { m_5496_(SoundEvents.f_12199_, 0.35F, 1.15F); }

    /**
     * Acts only when combatFacing is set and a move has been requested. It consumes the request
     * and turns it into forward and strafe input relative to the current yaw, so the bot keeps
     * facing while it moves. Backing up runs at 0.62 speed and mostly sideways steps at 0.78. It
     * jumps when blocked below a higher step, or when inside a solid block with the target above.
     */
    private final class CombatMoveControl extends MoveControl { CombatMoveControl() { super(BiobotEntity.this); } @Override public void m_8126_() { if (combatFacing != null && f_24981_ == MoveControl.Operation.MOVE_TO) { f_24981_ = MoveControl.Operation.WAIT; double dx = f_24975_ - m_20185_(), dz = f_24977_ - m_20189_(), dy = f_24976_ - m_20186_(), distanceSq = dx * dx + dz * dz; if (distanceSq + dy * dy < 2.5e-7) { m_21564_(0); m_21570_(0); return; } float speed = (float) (f_24978_ * m_21133_(Attributes.f_22279_)), yaw = m_146908_() * Mth.f_14135_; double forward = -Mth.m_14031_(yaw) * dx + Mth.m_14089_(yaw) * dz, side = Mth.m_14089_(yaw) * dx + Mth.m_14031_(yaw) * dz, length = Math.sqrt(distanceSq); float moveScale = forward < 0 ? 0.62F : Math.abs(side) > Math.abs(forward) ? 0.78F : 1.0F; m_7910_(speed * moveScale); m_21564_((float) (forward / length) * speed * moveScale); m_21570_((float) (side / length) * speed * moveScale); BlockPos ground = m_20183_(); if (dy > m_274421_() && distanceSq < Math.max(1, m_20205_()) && f_19862_ || !m_9236_().m_8055_(ground).m_60812_(m_9236_(), ground).m_83281_() && dy > 0.4 && distanceSq < 1.2) m_21569_().m_24901_(); } else super.m_8126_(); } }
    /**
     * Starts with a 1 in 40 chance per check when there is no target, the command isn't HOLD, the
     * path is finished, and the bot is either unbound or on PATROL. It tries up to 12 random spots
     * within the range and one block up or down, walks to the first reachable one at 0.65 speed,
     * and stops on finishing or on gaining a target.
     */
    private final class PatrolGoal extends Goal { PatrolGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE)); } @Override public boolean m_8036_() { return m_5448_() == null && getCommand() != Command.HOLD && m_21573_().m_26571_() && (getCommand() == Command.PATROL || !isBound()) && f_19796_.m_188503_(40) == 0; } @Override public boolean m_8045_() { return m_5448_() == null && getCommand() != Command.HOLD && !m_21573_().m_26571_(); } @Override public void m_8056_() { BlockPos anchor = commandAnchor == null ? m_20183_() : commandAnchor; int range = isBound() ? GUARD_RADIUS : 5; for (int i = 0; i < 12; i++) { BlockPos candidate = anchor.m_7918_(f_19796_.m_188503_(range * 2 + 1) - range, f_19796_.m_188503_(3) - 1, f_19796_.m_188503_(range * 2 + 1) - range); if (!canStandAt(candidate)) continue; Path path = m_21573_().m_7864_(candidate, 0); if (path != null && path.m_77403_()) { patrolDestination = candidate; m_21573_().m_26536_(path, 0.65); return; } } } @Override public void m_8041_() { patrolDestination = null; m_21573_().m_26573_(); } }
    /** True for this mod's items and for metal-like or redstone items the bot collects as salvage. */
    public static boolean isSalvage(ItemStack stack) { if (stack.m_41619_()) return false; ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()); if (id != null && id.m_135827_().equals("peldadex")) return true; String path = id == null ? "" : id.m_135815_(); return path.contains("iron") || path.contains("copper") || path.contains("gold") || path.contains("redstone") || path.contains("nugget") || path.contains("ingot") || path.contains("chain") || path.contains("rail") || path.contains("scrap") || path.contains("netherite"); }
    /**
     * Returns the live 9-slot container that the scavenge goal fills and death empties into drops,
     * so callers that change it change the bot's stored salvage.
     */
    public SimpleContainer getSalvage() { return salvage; }
    /** Walks to loose salvage nearby and stores it in the salvage container. */
    private final class ScavengeGoal extends Goal { @Nullable private ItemEntity item; ScavengeGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); } @Override public boolean m_8036_() { if (m_5448_() != null || scavengeCooldown > 0 || isBound() && getCommand() == Command.HOLD) return false; scavengeCooldown = 20; boolean room = false; for (int s = 0; s < salvage.m_6643_(); s++) if (salvage.m_8020_(s).m_41613_() < salvage.m_8020_(s).m_41741_()) room = true; if (!room) return false; item = m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(10, 3, 10), e -> e.m_6084_() && !e.m_32063_() && isSalvage(e.m_32055_()) && salvage.m_19183_(e.m_32055_()) && m_21574_().m_148306_(e)).stream().min(Comparator.comparingDouble(BiobotEntity.this::m_20280_)).orElse(null); return item != null; } @Override public boolean m_8045_() { return item != null && item.m_6084_() && m_5448_() == null && m_20280_(item) < 14 * 14.0; } @Override public void m_8056_() { m_21573_().m_5624_(item, 1.0); } @Override public void m_8041_() { item = null; m_21573_().m_26573_(); } @Override public void m_8037_() { if (item == null) return; m_21563_().m_24960_(item, 30, 30); if (m_20280_(item) < 1.6 * 1.6) { ItemStack rest = salvage.m_19173_(item.m_32055_().m_41777_()); m_7938_(item, item.m_32055_().m_41613_() - rest.m_41613_()); if (rest.m_41619_()) item.m_146870_(); else item.m_32045_(rest); m_5496_(SoundEvents.f_12019_, 0.4F, 0.8F); item = null; } else if (m_21573_().m_26571_()) m_21573_().m_5624_(item, 1.0); } }
    /**
     * Runs whenever a session is active and claims all four flags at top priority, stopping
     * navigation every tick. It ends as soon as REPROGRAM reaches 0.
     */
    private final class ReprogramGoal extends Goal { ReprogramGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP, Goal.Flag.TARGET)); } @Override public boolean m_8036_() { return isReprogramming(); } @Override public void m_8037_() { m_21573_().m_26573_(); } }
    /**
     * Starts once the owner is more than 4 blocks away (16 squared) and keeps going until within
     * 2.4 (5.76), so the bot doesn't stop and start at one distance. It re-paths every 10 ticks,
     * at 1.35 speed beyond 12 blocks and 1.05 otherwise.
     */
    private final class FollowOwnerGoal extends Goal { private int pathTimer; FollowOwnerGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); } @Override public boolean m_8036_() { LivingEntity owner = m_269323_(); return m_5448_() == null && getCommand() == Command.FOLLOW && owner != null && owner.m_6084_() && m_20280_(owner) > 16; } @Override public boolean m_8045_() { LivingEntity owner = m_269323_(); return owner != null && owner.m_6084_() && m_5448_() == null && getCommand() == Command.FOLLOW && m_20280_(owner) > 5.76; } @Override public void m_8056_() { pathTimer = 0; } @Override public void m_8041_() { m_21573_().m_26573_(); } @Override public void m_8037_() { LivingEntity owner = m_269323_(); if (owner == null) return; m_21563_().m_24960_(owner, 8, 8); if (--pathTimer <= 0) { pathTimer = 10; m_21573_().m_5624_(owner, m_20280_(owner) > 144 ? 1.35 : 1.05); } } }
    /**
     * Re-plans movement every 10 ticks. On HOLD the bot returns to an anchor more than 1.5 blocks
     * away, or heads to cover while reloading or holding cover. Within 5 blocks it backs off,
     * beyond 14 or out of sight it chases, and otherwise it stands still, sidestepping 1.4 blocks
     * in 1 case in 5. Below 40% health it seeks cover, at most once every 120 ticks. A target
     * unseen for over 120 ticks is dropped. Within 2 blocks it melees, which cancels any reload.
     * It fires bursts of up to 3 once the target has been seen for 8 ticks, facing is within 10
     * and 8 degrees, range is 24 blocks or less, and aim is over 0.7.
     */
    private final class TacticalCombatGoal extends Goal { private int visibleTicks, movementDecision; TacticalCombatGoal() { m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); } @Override public boolean m_8036_() { return m_5448_() != null && validTarget(m_5448_()); } @Override public boolean m_8045_() { return m_8036_(); } @Override public void m_8056_() { movementDecision = 0; visibleTicks = 0; unseenTicks = 0; } @Override public void m_8041_() { m_21573_().m_26573_(); combatFacing = null; combatVisible = false; takingCover = false; coverPosition = null; burstLeft = 0; } @Override public boolean m_183429_() { return true; } @Override public void m_8037_() { LivingEntity target = m_5448_(); if (target == null) return; m_21563_().m_24960_(target, 20, 15); boolean visible = m_21574_().m_148306_(target); combatVisible = visible; visibleTicks = visible ? visibleTicks + 1 : 0; unseenTicks = visible ? 0 : unseenTicks + 1; if (unseenTicks > 120) { m_6710_(null); return; } double distanceSq = m_20280_(target); float desired = (float) (Mth.m_14136_(target.m_20189_() - m_20189_(), target.m_20185_() - m_20185_()) * 57.2957763671875) - 90; float yaw = Mth.m_14148_(m_146908_(), desired, visible ? 14 : 8); m_146922_(yaw); f_20883_ = Mth.m_14148_(f_20883_, yaw, 14); f_20885_ = Mth.m_14148_(f_20885_, desired, 22); combatFacing = visible ? target.m_20182_() : null; if (--movementDecision <= 0) { movementDecision = 10; if (getCommand() == Command.HOLD && isBound()) { if (commandAnchor != null && m_20183_().m_123331_(commandAnchor) > 2.25) m_21573_().m_26519_(commandAnchor.m_123341_() + 0.5, commandAnchor.m_123342_(), commandAnchor.m_123343_() + 0.5, 1.0); else m_21573_().m_26573_(); } else if (coverPosition != null && (isReloading() || takingCover && coverHoldTicks > 0)) { m_21573_().m_26519_(coverPosition.m_123341_() + 0.5, coverPosition.m_123342_(), coverPosition.m_123343_() + 0.5, 1.22); takingCover = true; } else if (distanceSq < 25) { BlockPos retreat = findRetreat(target); if (retreat != null) m_21573_().m_26519_(retreat.m_123341_() + 0.5, retreat.m_123342_(), retreat.m_123343_() + 0.5, 1.25); else m_21573_().m_26573_(); } else if (distanceSq > 196 || !visible) m_21573_().m_5624_(target, 1.1); else { m_21573_().m_26573_(); if (f_19796_.m_188503_(5) == 0) { Vec3 side = new Vec3(target.m_20189_() - m_20189_(), 0, m_20185_() - target.m_20185_()).m_82541_().m_82490_(f_19796_.m_188499_() ? 1.4 : -1.4); BlockPos step = BlockPos.m_274446_(m_20182_().m_82549_(side)); if (canStandAt(step)) m_21573_().m_26519_(step.m_123341_() + 0.5, step.m_123342_(), step.m_123343_() + 0.5, 0.65); } } if (!isReloading() && m_21223_() < m_21233_() * 0.4F && coverCooldown == 0 && getCommand() != Command.HOLD) { coverCooldown = 120; coverPosition = findCover(target); if (coverPosition != null) { m_21573_().m_26519_(coverPosition.m_123341_() + 0.5, coverPosition.m_123342_(), coverPosition.m_123343_() + 0.5, 1.22); takingCover = true; coverHoldTicks = 30; } } } if (!isReloading() && coverPosition != null && coverHoldTicks == 0) { takingCover = false; coverPosition = null; } if (distanceSq < 4 && visible && meleeCooldown <= 0) { if (!isFriendlyTo(target) && m_7327_(target)) { meleeCooldown = 24; meleeVisualTicks = 9; if (reloadTicks > 0) { reloadTicks = 0; f_19804_.m_135381_(RELOAD_LEFT, 0); takingCover = false; coverPosition = null; } m_5496_(SoundEvents.f_12314_, 0.6F, 0.8F); } return; } if (getAmmo() == 0 || getAmmo() < 3 && burstPause > 0) startReload(); if (isReloading()) return; if (getAmmo() == 0) { if (getCommand() != Command.HOLD) m_21573_().m_5624_(target, 1.05); return; } boolean aligned = Math.abs(Mth.m_14177_(desired - f_20883_)) < 10 && Math.abs(Mth.m_14177_(desired - f_20885_)) < 8; if (visibleTicks >= 8 && aligned && distanceSq <= 24 * 24 && burstPause <= 0 && getAimProgress(1f) > 0.7f) { if (burstLeft <= 0) burstLeft = Math.min(3, getAmmo()); fireAt(target); } } }
}
