package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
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

/** Stand-in for Minecraft's LivingEntity: only what Peldadex calls. */
public abstract class LivingEntity extends Entity {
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
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, hurtDir;
    private float xxa, zza, speed;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime, lastHurtMobTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) throw new IllegalStateException("No default attributes registered for " + type);
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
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

    public boolean m_6147_() {
        throw new UnsupportedOperationException("stand-in: climbing");
    }

    /** Whether this entity may attack the target. */
    public boolean m_6779_(LivingEntity target) {
        if (target instanceof Player && m_9236_().m_46791_() == Difficulty.PEACEFUL) return false;
        return target.m_142066_();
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

    public void m_6667_(DamageSource source) {
        throw new UnsupportedOperationException("stand-in: death");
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
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
