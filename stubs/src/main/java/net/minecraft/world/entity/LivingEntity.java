package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Stand-in for Minecraft's LivingEntity: only what Peldadex calls. */
public abstract class LivingEntity extends Entity {
    /** Ticks after a hit during which only damage above that hit's counts. */
    private static final int INVULNERABLE_TICKS = 10;
    /** Ticks an attacker is remembered. */
    private static final int MEMORY_TICKS = 100;

    /** Body yaw, now and at the start of the tick. */
    public float f_20883_, f_20884_;
    /** Head yaw, now and at the start of the tick. */
    public float f_20885_, f_20886_;
    /** Set once death has been handled. */
    public boolean f_20890_;
    /** Ticks left of the red hurt flash, and its full length. */
    public int f_20916_, f_20917_ = 10;
    /** Ticks since death. */
    public int f_20919_;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, hurtDir, lastHurt;
    private float xxa, zza, speed;
    private boolean jumping;
    private int invulnerableTicks, noJumpDelay;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private Player lastHurtByPlayer;
    private int lastHurtByMobTime, lastHurtMobTime, lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) throw new IllegalStateException("No default attributes registered for " + type);
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        m_274367_(0.6F);
    }

    /** The attributes every living entity has. */
    static AttributeSupplier.Builder livingAttributes() {
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, Attributes.f_22276_.defaultValue())
                .m_22268_(Attributes.f_22278_, Attributes.f_22278_.defaultValue())
                .m_22268_(Attributes.f_22279_, Attributes.f_22279_.defaultValue())
                .m_22268_(Attributes.f_22284_, Attributes.f_22284_.defaultValue())
                .m_22268_(Attributes.f_22285_, Attributes.f_22285_.defaultValue());
    }

    /** This entity's instance of an attribute, or null when its type lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.instance(attribute);
    }

    /** Current value of an attribute the type has. */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.instance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.value();
    }

    public float m_21223_() {
        return health;
    }

    /** Sets health, kept between 0 and the maximum. */
    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** Adds health to a living entity. */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    /** Frozen in place: dead or dying. */
    protected boolean m_6107_() {
        return health <= 0;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_() && !m_6147_();
    }

    /** Whether the entity clings to what it touches; no stand-in block is climbable. */
    public boolean m_6147_() {
        return false;
    }

    /** Whether this entity may attack the target. */
    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player && m_9236_().m_46791_() == Difficulty.PEACEFUL) return false;
        return target.m_142066_();
    }

    /**
     * One game tick: the hurt flash, invulnerability and memory of attackers count down, effects
     * tick, a dying entity counts its death ticks, then it thinks and moves.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (invulnerableTicks > 0) invulnerableTicks--;
        if (!m_9236_().f_46443_) tickEffects();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTime > MEMORY_TICKS)) {
            lastHurtByMob = null;
        }
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        else lastHurtByPlayer = null;
        if (health <= 0 && !m_213877_()) m_6153_();
        aiStep();
    }

    private void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(effects.values())) {
            if (!effect.tick(this) && effects.get(effect.getEffect()) == effect) effects.remove(effect.getEffect());
        }
    }

    /** Thinking (unless frozen) and moving by this tick's inputs, on the server; players are moved by their client. */
    private void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (m_9236_().f_46443_ || this instanceof Player) return;
        Vec3 m = m_20184_();
        m_20334_(Math.abs(m.f_82479_) < 0.003 ? 0 : m.f_82479_, Math.abs(m.f_82480_) < 0.003 ? 0 : m.f_82480_,
                Math.abs(m.f_82481_) < 0.003 ? 0 : m.f_82481_);
        if (m_6107_()) {
            jumping = false;
            xxa = 0;
            zza = 0;
        } else {
            serverAiStep();
        }
        if (m_213877_()) return;
        if (jumping && m_20096_() && noJumpDelay == 0) {
            m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        travel();
        float turn = ((m_146908_() - f_20883_) % 360 + 540) % 360 - 180;
        f_20883_ += Math.max(-30, Math.min(30, turn));
    }

    /** Stand-in: the server-side thinking of one tick, before moving; a mob runs its AI here. */
    protected void serverAiStep() {
    }

    /**
     * Walks by the inputs (no faster than the walking speed), climbs when clinging to a wall, moves
     * with collision, then gravity and drag: little in the air, much on the ground.
     */
    private void travel() {
        double len = Math.sqrt(xxa * xxa + zza * zza);
        Vec3 m = m_20184_();
        if (len > 1.0E-4) {
            double scale = Math.min(len, speed) / len * (m_20096_() ? 0.25 : 0.05);
            double yaw = Math.toRadians(m_146908_()), sin = Math.sin(yaw), cos = Math.cos(yaw);
            m = m.m_82520_((xxa * cos - zza * sin) * scale, 0, (zza * cos + xxa * sin) * scale);
        }
        boolean climbing = m_6147_();
        if (climbing) {
            m = new Vec3(Math.max(-0.15, Math.min(0.15, m.f_82479_)), Math.max(-0.15, m.f_82480_),
                    Math.max(-0.15, Math.min(0.15, m.f_82481_)));
        }
        m_20256_(m);
        move(m);
        m = m_20184_();
        if (climbing && f_19862_) m = new Vec3(m.f_82479_, 0.2, m.f_82481_);
        double drag = m_20096_() ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * drag, (m.f_82480_ - (isNoGravity() ? 0 : 0.08)) * 0.98, m.f_82481_ * drag);
    }

    /** Stand-in: holds or releases the jump; a held jump leaps from the ground. */
    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /**
     * Takes damage: none on a client or when dead; within the invulnerability ticks after a hit only
     * the part above that hit counts, unless the damage bypasses invulnerability. Armour cuts damage
     * dealt by an entity (blows and projectiles); damage without one (generic, effects) ignores it.
     * The attacker is remembered, a blow pushes the entity away from its striker (a projectile pushes by
     * its own hit code), and it dies at 0.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || health <= 0 || amount <= 0) return false;
        float dealt = amount;
        boolean fresh = invulnerableTicks == 0 || source.m_269533_(DamageTypeTags.f_268738_);
        if (!fresh) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTicks = INVULNERABLE_TICKS;
            f_20916_ = f_20917_;
        }
        lastHurt = amount;
        Entity direct = source.getDirectEntity();
        if (direct != null) dealt *= 1.0F - Math.min(20.0F, (float) m_21133_(Attributes.f_22284_)) * 0.04F;
        Entity cause = source.m_7639_();
        if (cause instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
            if (attacker instanceof Player player) {
                lastHurtByPlayer = player;
                lastHurtByPlayerTime = MEMORY_TICKS;
            }
        }
        m_21153_(health - dealt);
        if (fresh && direct != null && direct == cause) {
            double dx = direct.m_20185_() - m_20185_(), dz = direct.m_20189_() - m_20189_();
            hurtDir = (float) Math.toDegrees(Math.atan2(dz, dx)) - m_146908_();
            m_147240_(0.4, dx, dz);
        }
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Adds an effect, replacing a weaker or shorter one of the same kind. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** Adds an effect given by {@code source}. */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        return m_7292_(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** The living entity that last hurt this one, or null. */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** Tick count when {@link #m_21188_()} was last set. */
    public int m_21213_() {
        return lastHurtByMobTime;
    }

    /** The living entity this one last hurt, or null. */
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** Tick count when {@link #m_21214_()} was last set. */
    public int m_21215_() {
        return lastHurtMobTime;
    }

    /** Records the living entity that hurt this one. */
    protected void setLastHurtByMob(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTime = f_19797_;
    }

    /** Records an entity this one hurt. */
    protected void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity living) lastHurtMob = living;
        lastHurtMobTime = f_19797_;
    }

    /** Yaw offset of the last hit, for the hurt tilt. */
    public float m_264297_() {
        return hurtDir;
    }

    /** Render scale; 1 for a full-grown entity. */
    public float m_6134_() {
        return 1.0F;
    }

    public void m_5618_(float yaw) {
        f_20883_ = yaw;
    }

    public void m_5616_(float yaw) {
        f_20885_ = yaw;
    }

    /** Forward input. */
    public void m_21564_(float forward) {
        zza = forward;
    }

    /** Sideways input. */
    public void m_21570_(float strafe) {
        xxa = strafe;
    }

    /** Walking speed used for the inputs. */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** Pushes this entity away from the direction (x, z), less by its knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        double length = Math.sqrt(x * x + z * z);
        if (length < 1.0E-7) return;
        double px = x / length * strength, pz = z / length * strength;
        m_20334_(motion.f_82479_ / 2 - px, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_,
                motion.f_82481_ / 2 - pz);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** What is worn or held in a slot. */
    ItemStack slotItem(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return slotItem(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return slotItem(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return slotItem(EquipmentSlot.OFFHAND);
    }

    /** Pitch of this entity's voice. */
    public float m_6100_() {
        return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F;
    }

    /** Volume of this entity's voice. */
    protected float m_6121_() {
        return 1.0F;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        throw new UnsupportedOperationException("stand-in: default hurt sound");
    }

    protected SoundEvent m_5592_() {
        throw new UnsupportedOperationException("stand-in: default death sound");
    }

    /**
     * Dies of the damage: Forge's LivingDeathEvent goes out first and a listener may cancel the
     * death; otherwise the entity is marked dead and, on the server, drops its loot (a player's hit
     * within the memory counts as a recent hit). The body goes after the death ticks.
     */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS != null && MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        if (!m_9236_().f_46443_) {
            m_7472_(source, 0, lastHurtByPlayerTime > 0);
            m_9236_().m_7605_(this, (byte) 3);
        }
    }

    /** Counts the ticks after death; the body goes after 20. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** Extra loot beyond the loot table; none for a plain living entity. */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** Shows clients this entity picking up an item; clients here need no message. */
    public void m_7938_(Entity item, int count) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
