package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** Stand-in for Minecraft's Mob: only what Peldadex calls. */
public abstract class Mob extends LivingEntity {
    /** Beyond this distance from every player a mob that may despawn goes at once. */
    private static final double DESPAWN_FAR = 128.0;
    /** Beyond this distance it goes now and then. */
    private static final double DESPAWN_NEAR = 32.0;

    /** Steers the body toward a wanted position. */
    public MoveControl f_21342_;
    /** Ordinary goals. */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** Goals that pick targets. */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** Experience dropped on death. */
    public int f_21364_;

    private final LookControl lookControl;
    private final JumpControl jumpControl;
    private final PathNavigation navigation;
    private final Sensing sensing;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean persistenceRequired, noAi, spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21342_ = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = new GroundPathNavigation(this, level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** The attributes every mob has. */
    public static AttributeSupplier.Builder m_21552_() {
        return livingAttributes().m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22282_, Attributes.f_22282_.defaultValue());
    }

    /** Adds this mob's goals; none by default. */
    protected void m_8099_() {
    }

    /** Extra server-side AI each tick; none by default. */
    protected void m_8024_() {
    }

    /** One game tick, then (on the server) the despawn check. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && !m_213877_()) m_6043_();
    }

    /**
     * The AI of one tick, unless the mob has none: what it sees is forgotten, the target goals then
     * the other goals run, the path is followed, the mob's own AI runs, then the move, look and jump
     * controls act.
     */
    @Override
    protected void serverAiStep() {
        if (noAi) return;
        sensing.tick();
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        f_21342_.m_8126_();
        lookControl.tick();
        jumpControl.tick();
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public JumpControl m_21569_() {
        return jumpControl;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    /** Sets how much paths avoid a kind of node; negative forbids it. */
    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** Keeps this mob from despawning. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean m_21525_() {
        return noAi;
    }

    /** Forge: whether a finalize-spawn listener cancelled this spawn. */
    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }

    /** Forge: marks this spawn cancelled. */
    public void setSpawnCancelled(boolean cancelled) {
        this.spawnCancelled = cancelled;
    }

    /** Chance (0 to 1) that the item in a slot drops on death. */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** Prepares a freshly spawned mob; a plain mob has nothing to prepare. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData data, CompoundTag tag) {
        return data;
    }

    /** A player uses this mob; dead mobs ignore it. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    /** This mob's own reaction to a player using it; none by default. */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Strikes the target with this mob's attack damage; a hit also throws it forward by the attack knockback. */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt && target instanceof LivingEntity living && m_21051_(Attributes.f_22282_) != null) {
            double knockback = m_21133_(Attributes.f_22282_);
            float yaw = m_146908_() * Mth.f_14135_;
            if (knockback > 0) living.m_147240_(knockback * 0.5, Mth.m_14031_(yaw), -Mth.m_14089_(yaw));
        }
        return hurt;
    }

    /**
     * Removes this mob when it should no longer exist: a MONSTER-category mob in peaceful; otherwise,
     * unless it must persist, when the nearest player is very far (or now and then when far) and the
     * mob agrees it may go. With no player in the level nothing despawns.
     */
    public void m_6043_() {
        if (m_9236_().m_46791_() == Difficulty.PEACEFUL && m_6095_().category() == MobCategory.MONSTER) {
            m_146870_();
            return;
        }
        if (persistenceRequired) return;
        Player nearest = m_9236_().m_5788_(m_20185_(), m_20186_(), m_20189_(), -1, e -> !e.m_5833_());
        if (nearest == null) return;
        double d = nearest.m_20280_(this);
        if (d > DESPAWN_FAR * DESPAWN_FAR && m_6785_(d)
                || d > DESPAWN_NEAR * DESPAWN_NEAR && f_19796_.m_188503_(800) == 0 && m_6785_(d)) {
            m_146870_();
        }
    }

    /** Whether this mob despawns when no player is near; mobs do unless kept. */
    public boolean m_6785_(double distanceSq) {
        return true;
    }

    /** Sound made now and then; none by default. */
    protected SoundEvent m_7515_() {
        return null;
    }

    /** Plays the idle sound, if any. */
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, m_6121_(), m_6100_());
    }

    /** Average ticks between idle sounds. */
    public int m_8100_() {
        return 80;
    }

    /** Furthest the head pitches up or down, in degrees. */
    public int m_8085_() {
        return 40;
    }

    /** Drops what the mob wears or holds, each by its drop chance. */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = slotItem(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (!stack.m_41619_() && (chance > 1.0F || recentlyHit
                    && f_19796_.m_188501_() - looting * 0.01F < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired |= tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
